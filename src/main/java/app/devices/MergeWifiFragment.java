/*
 * Shows the device name from the health check record in the explanation text, a progress indicator
 * for this step, and three actions. Merge hands the record and the bandsteering value to the
 * choose_wifi step. Skip goes to signal_fail when the modem has already been restarted
 * (cableReboot) and to reboot_modem otherwise. Close finishes the activity.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

import app.db.HealthCheckRecord;
import app.util.CommonUtils;

/**
 * Weak Wi-Fi step shown while band steering is off: offers to merge the 2.4 GHz and 5 GHz
 * networks under one name (choose_wifi), or to go on to the next step.
 */
public class MergeWifiFragment extends HealthFragmentBase implements View.OnClickListener {
    /**
     * Set by newInstance through the arguments, so each instance keeps its own value.
     */
    private String bandsteering = "";

    public static MergeWifiFragment newInstance(HealthCheckRecord data, String bs) {
        MergeWifiFragment fragment = new MergeWifiFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", data);
        args.putString("bandsteering", bs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bandsteering = getArguments().getString("bandsteering", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merge_wifi, container, false);
        TextView content = (TextView) rootView.findViewById(R.id.content);
        // formatWithArg receives the text resource, a colour and the URL-decoded host name; the
        // result is parsed as HTML before it is shown.
        content.setText(Html.fromHtml(formatWithArg(R.string.merge_wifi_text, R.color.red,
                CommonUtils.urlDecode(healthCheckStore.hostName))));
        CircleIndicatorView dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);
        // Reboot modem follows only without cableReboot, which makes the flow one step longer.
        dotIndicator.setIndicator(healthCheckStore.cableReboot ? 5 : 6, 5);
        rootView.findViewById(R.id.merge).setOnClickListener(this);
        rootView.findViewById(R.id.skiptext).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.merge:
                // The bandsteering value received here is handed on unchanged, so the steps after
                // this one still know whether merging was offered.
                sendStep("com.tallaren.gateway-action_receive_choose_wifi");
                break;
            case R.id.skiptext:
                sendStep(healthCheckStore.cableReboot ? "com.tallaren.gateway-action_receive_signal_fail"
                        : "com.tallaren.gateway-action_receive_reboot_modem");
                break;
            case R.id.close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Every step intent from this screen carries the same two extras, the record and bandsteering.
     */
    private void sendStep(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }
}
