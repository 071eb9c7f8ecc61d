/*
 * Explains one of four Wi-Fi topics in a dialog with a close button. Both factories build the
 * instance through create, which puts the IssueType into the arguments under ARG_TYPE, and
 * newInstanceWithListener replaces the static listener first. onCreateView reads the type back on
 * each call and dispatches to one of four bind methods. Only the connection-lost close handler
 * reports to the listener, passing the current type.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

/**
 * One class for four explanatory pages. The type picks the layout and the close handler.
 */
public class WifiIssueDialog extends BaseDialog {
    /**
     * Key shared by create and onCreateView; changing it on only one side leaves type null and
     * shows the base view.
     */
    private static final String ARG_TYPE = "issue_type";

    /**
     * The type is kept per instance in the arguments. The listener is static, so every instance
     * reads the one from the latest factory call.
     */
    private IssueType type;
    private static IssueListener listener;

    public enum IssueType {
        Wifi_Connection_Lost,
        What_Airtime_Fairness,
        What_Band_Steering,
        Incorrect_Wifi_Network
    }

    public interface IssueListener {
        void onIssue(IssueType issueType);
    }

    private void bindIncorrectWifi(View view) {
        titleView = view.findViewById(R.id.title);
        view.findViewById(R.id.close).setOnClickListener(this::onCloseIncorrectWifi);
    }

    private void bindWifiConnectionLost(View view) {
        titleView = view.findViewById(R.id.title);
        view.findViewById(R.id.close).setOnClickListener(this::onConfirmWifiLost);
    }

    private void bindAirtimeFairness(View view) {
        titleView = view.findViewById(R.id.title);
        // Apart from the title, this is the only page that restyles a view, here the note text in
        // semi-bold italic.
        FontManager.getInstance(getActivity()).applySemiBoldItalic(view.findViewById(R.id.noteText));

        view.findViewById(R.id.close).setOnClickListener(this::onCloseAirtime);
    }

    private void bindBandSteering(View view) {
        titleView = view.findViewById(R.id.title);
        view.findViewById(R.id.close).setOnClickListener(this::onCloseBandSteering);
    }

    private void onCloseIncorrectWifi(View view) {
        dismiss();
    }

    /**
     * Reports before dismissing. The null check keeps the listener optional, because newInstance
     * does not set it, though a listener left by an earlier newInstanceWithListener call stays in
     * place.
     */
    private void onConfirmWifiLost(View view) {
        if (listener != null) {
            listener.onIssue(type);
        }
        dismiss();
    }

    private void onCloseAirtime(View view) {
        dismiss();
    }

    private void onCloseBandSteering(View view) {
        dismiss();
    }

    public static WifiIssueDialog newInstance(IssueType issueType) {
        return create(issueType);
    }

    public static WifiIssueDialog newInstanceWithListener(IssueType issueType, IssueListener issueListener) {
        listener = issueListener;
        return create(issueType);
    }

    /**
     * Because the type is kept in the arguments, onCreateView can read it back after the fragment
     * is recreated from saved state.
     */
    private static WifiIssueDialog create(IssueType issueType) {
        WifiIssueDialog dialog = new WifiIssueDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, issueType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            // Read on every onCreateView rather than in onCreate; without arguments, type keeps
            // its previous value, which is null on a fresh instance.
            type = (IssueType) getArguments().getSerializable(ARG_TYPE);
        }

        if (type == IssueType.Wifi_Connection_Lost) {
            View rootView =
                    inflater.inflate(R.layout.dialog_wifi_connection_lost, container, false);
            bindWifiConnectionLost(rootView);
            return rootView;
        }

        if (type == IssueType.What_Airtime_Fairness) {
            View rootView =
                    inflater.inflate(R.layout.dialog_what_airtime_fairness, container, false);
            bindAirtimeFairness(rootView);
            return rootView;
        }

        if (type == IssueType.What_Band_Steering) {
            View rootView =
                    inflater.inflate(R.layout.dialog_what_band_steering, container, false);
            bindBandSteering(rootView);
            return rootView;
        }

        if (type == IssueType.Incorrect_Wifi_Network) {
            View rootView =
                    inflater.inflate(R.layout.dialog_incorrect_wifi_network, container, false);
            bindIncorrectWifi(rootView);
            return rootView;
        }

        // Only a null type reaches this point, since each of the four enum values has its own
        // branch above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
