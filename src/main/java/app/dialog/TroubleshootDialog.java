/*
 * Shows one of eight troubleshooting dialogs selected by a TroubleshootType. The factories put the
 * type, and optionally a health-check record, into the fragment arguments; onCreate reads them
 * into fields, and onCreateView inflates the matching layout and hands it to a bind method that
 * stores the title view and wires the buttons. Two of the layouts have a troubleshoot button that
 * opens HealthActivity with the record and an action string. The speed-test close handlers report
 * result 0 to a static listener.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.activities.HealthActivity;
import app.db.HealthCheckRecord;

public class TroubleshootDialog extends BaseDialog {
    /**
     * Read from the "OPERATE" argument in onCreate, and null if no arguments were set, in which
     * case onCreateView falls through to the base view.
     */
    private TroubleshootType type;
    /**
     * Static and set only by newInstanceWithListener, so the other factories leave any earlier
     * listener in place for later instances.
     */
    private static ResultListener resultListener;
    /**
     * Non-null only when newInstanceWithStore supplied a record; otherwise the troubleshoot
     * buttons just close the dialog.
     */
    private HealthCheckRecord healthCheckStore;

    public enum TroubleshootType {
        PoorInternetSpeed,
        PoorWifiSpeed,
        InternetOffline,
        WhatLatency,
        IssueNoExist,
        TestError,
        TestDisabled,
        TestNotAvailable
    }

    public interface ResultListener {
        void onResult(int result);
    }

    /**
     * titleView is not declared in this class and comes from a superclass; each bind method
     * assigns it from the inflated layout.
     */
    private void bindInternetOffline(View rootView) {
        titleView = rootView.findViewById(R.id.title);

        rootView.findViewById(R.id.troubleshoot).setOnClickListener(this::launchModemOffline);
        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelInternetOffline);
    }

    private void bindIssueNoExist(View rootView) {
        titleView = rootView.findViewById(R.id.title);

        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelIssueNoExist);
    }

    private void bindPoorInternetSpeed(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelPoorInternetSpeed);
    }

    private void bindPoorWifiSpeed(View rootView) {
        titleView = rootView.findViewById(R.id.title);

        rootView.findViewById(R.id.troubleshoot).setOnClickListener(this::launchWeakWifiHealth);
        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelWeakWifi);
    }

    private void bindTestDisabled(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        // Among this class's bind methods, only this one applies a font to the title.
        FontManager.getInstance(getActivity()).applyRegular(titleView);

        rootView.findViewById(R.id.close).setOnClickListener(this::onCloseTestDisabled);
    }

    private void bindTestError(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelTestError);
    }

    private void bindTestNotAvailable(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.close).setOnClickListener(this::onCloseTestNotAvailable);
    }

    private void bindWhatLatency(View rootView) {
        titleView = rootView.findViewById(R.id.title);

        rootView.findViewById(R.id.cancel).setOnClickListener(this::onCancelLatency);
    }

    /**
     * Without a record, nothing is launched but the dialog still closes. The record is passed as
     * the "health_check_store" extra, together with an "extra" string naming the modem-offline
     * action.
     */
    private void launchModemOffline(View view) {
        if(healthCheckStore != null)    {
            Intent intent = new Intent(getActivity(), HealthActivity.class);
            intent.putExtra("health_check_store", healthCheckStore);
            intent.putExtra("extra", "com.tallaren.gateway-action_receive_modem_offline");
            getActivity().startActivity(intent);
        }
        dismiss();
    }

    /**
     * Works like launchModemOffline but passes the weak-wifi action string instead.
     */
    private void launchWeakWifiHealth(View view) {
        if(healthCheckStore != null)    {
            Intent intent = new Intent(getActivity(), HealthActivity.class);
            intent.putExtra("health_check_store", healthCheckStore);
            intent.putExtra("extra", "com.tallaren.gateway-action_receive_weak_wifi");
            getActivity().startActivity(intent);
        }
        dismiss();
    }

    /**
     * Dismisses first and then reports 0, whereas onCloseTestNotAvailable reports before
     * dismissing; in both, the listener is optional.
     */
    private void onCloseTestDisabled(View view) {
        dismiss();
        if (resultListener != null)    {
            resultListener.onResult(0);
        }

    }

    private void onCancelTestError(View view) {
        dismiss();
    }

    private void onCloseTestNotAvailable(View view) {
        if (resultListener != null)    {
            resultListener.onResult(0);
        }

        dismiss();
    }

    private void onCancelInternetOffline(View view) {
        dismiss();
    }

    private void onCancelIssueNoExist(View view) {
        dismiss();
    }

    private void onCancelPoorInternetSpeed(View view) {
        dismiss();
    }

    private void onCancelLatency(View view) {
        dismiss();
    }

    private void onCancelWeakWifi(View view)  {
        dismiss();
    }

    /**
     * Sets only the type, with no record, so any troubleshoot button just closes, and the static
     * listener is left as it was.
     */
    public static TroubleshootDialog newInstance(TroubleshootType troubleshootType) {
        TroubleshootDialog troubleshootDialog = new TroubleshootDialog();
        Bundle args = new Bundle();
        args.putSerializable("OPERATE", troubleshootType);
        troubleshootDialog.setArguments(args);
        return troubleshootDialog;
    }

    /**
     * The argument key "HEALTH_CHECK_STORE" must match the one read in onCreate, and it differs
     * from the lower-case key used for the Intent extra.
     */
    public static TroubleshootDialog newInstanceWithStore(TroubleshootType troubleshootType, HealthCheckRecord store) {
        TroubleshootDialog troubleshootDialog = new TroubleshootDialog();
        Bundle args = new Bundle();
        args.putSerializable("OPERATE", troubleshootType);
        args.putSerializable("HEALTH_CHECK_STORE", store);
        troubleshootDialog.setArguments(args);
        return troubleshootDialog;
    }

    /**
     * Sets the static listener before creating the instance, which also replaces the listener seen
     * by any other instance still showing.
     */
    public static TroubleshootDialog newInstanceWithListener(TroubleshootType troubleshootType, ResultListener listener) {
        resultListener = listener;
        TroubleshootDialog troubleshootDialog = new TroubleshootDialog();
        Bundle args = new Bundle();
        args.putSerializable("OPERATE", troubleshootType);
        troubleshootDialog.setArguments(args);
        return troubleshootDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)  {
            // getSerializable returns null for a missing key, so healthCheckStore stays null when
            // the factory gave no record.
            type = (TroubleshootType) getArguments().getSerializable("OPERATE");
            healthCheckStore = (HealthCheckRecord) getArguments().getSerializable("HEALTH_CHECK_STORE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Each type maps to exactly one layout and one bind method, and every layout is inflated
        // with attachToRoot false so that its own root is returned.
        if (type == TroubleshootType.PoorInternetSpeed) {
            View rootView =
                    inflater.inflate(R.layout.dialog_poor_internet_speed, container, false);

            bindPoorInternetSpeed(rootView);
            return rootView;
        }

        if (type == TroubleshootType.PoorWifiSpeed) {
            View rootView =
                    inflater.inflate(R.layout.dialog_poor_wifi_speed, container, false);

            bindPoorWifiSpeed(rootView);
            return rootView;
        }

        if (type == TroubleshootType.InternetOffline) {
            View rootView =
                    inflater.inflate(R.layout.dialog_internet_offline, container, false);

            bindInternetOffline(rootView);
            return rootView;
        }

        if (type == TroubleshootType.WhatLatency) {
            View rootView =
                    inflater.inflate(R.layout.dialog_what_latency, container, false);
            bindWhatLatency(rootView);
            return rootView;
        }

        if (type == TroubleshootType.IssueNoExist) {
            View rootView =
                    inflater.inflate(R.layout.dialog_issue_no_exist, container, false);
            bindIssueNoExist(rootView);
            return rootView;
        }

        if (type == TroubleshootType.TestError) {
            View rootView =
                    inflater.inflate(R.layout.dialog_speed_test_error, container, false);
            bindTestError(rootView);
            return rootView;
        }

        if (type == TroubleshootType.TestDisabled) {
            View rootView =
                    inflater.inflate(R.layout.dialog_speed_test_disabled, container, false);
            bindTestDisabled(rootView);
            return rootView;
        }

        if (type == TroubleshootType.TestNotAvailable) {
            View rootView =
                    inflater.inflate(R.layout.dialog_speed_test_not_available, container, false);
            bindTestNotAvailable(rootView);
            return rootView;
        }

        // Only a null type reaches this point, since each of the eight enum values has its own
        // branch above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
