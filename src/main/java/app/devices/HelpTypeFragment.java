package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HelpActivity;

/**
 * First help page: what the trouble looks like. The modem's lights lead to the lights page (1),
 * the phone's connection to the network page (2).
 */
public class HelpTypeFragment extends DialogAwareFragment implements View.OnClickListener {

    public HelpTypeFragment newInstance() {
        return new HelpTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_type, container, false);
        rootView.findViewById(R.id.helpLights).setOnClickListener(this);
        rootView.findViewById(R.id.helpNetwork).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpLights:
                HelpActivity.setPage(1);
                break;
            case R.id.helpNetwork:
                HelpActivity.setPage(2);
                break;
        }
    }
}
