package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HelpActivity;

import app.util.AppHelper;

/**
 * Last help page (3), where the other pages end when the gateway still can't be reached: contact
 * support by e-mail, or start the help over.
 */
public class HelpNoConnectionFragment extends DialogAwareFragment implements View.OnClickListener {

    public HelpNoConnectionFragment newInstance() {
        return new HelpNoConnectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_no_connection, container, false);
        rootView.findViewById(R.id.contact).setOnClickListener(this);
        rootView.findViewById(R.id.retry).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact:
                AppHelper.sendFeedbackEmail(getActivity(), "support@helpdesk.example");
                break;
            case R.id.retry:
                HelpActivity.setPage(0);
                break;
        }
    }
}
