package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HelpActivity;

/**
 * Help page 1: check that the modem is plugged in and its lights are on. Yes goes on to the
 * network page (2), no to the no-connection page (3).
 */
public class LightHelpFragment extends DialogAwareFragment implements View.OnClickListener {

    public LightHelpFragment createInstance() {
        return new LightHelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_light, container, false);
        rootView.findViewById(R.id.yes).setOnClickListener(this);
        rootView.findViewById(R.id.no).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                HelpActivity.setPage(2);
                break;
            case R.id.no:
                HelpActivity.setPage(3);
                break;
        }
    }
}
