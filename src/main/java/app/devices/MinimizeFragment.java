/*
 * Runs a step of the health-check flow that retunes the gateway's Wi-Fi radio and then rechecks.
 * The start button fetches the host by healthCheckStore.hostId, then the radio settings for the
 * host's band. It then either reloads the radio, when auto channel is on, or patches it to channel
 * "0"; either result hides the network dialog and calls startChecks. A failed host or radio lookup
 * instead hides the dialog and broadcasts connected false. The outcome overrides send local
 * broadcasts carrying healthCheckStore and, except in onModemOffline, bandsteering.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.ReloadReq;
import com.sylelin.entities.gateway.ReloadRsp;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.sylelin.entities.gateway.UpdateRadioRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

import app.db.HealthCheckRecord;
import app.dialog.MoveCloserDialog;

import api.gateway.GatewayManager;

public class MinimizeFragment extends HealthCheckBaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * Passed to newInstance in the arguments Bundle and read back in onCreate, per instance.
     */
    private String bandsteering = "";

    private CircleIndicatorView dotIndicator;

    // API

    private void broadcastSignalResult() {
        String action;
        Intent intent = new Intent();

        // bandsteering "OFF" picks the weak-bandsteering action, and "ON" without cableReboot
        // picks the reboot-modem action. Anything else, such as "ON" with cableReboot or the empty
        // default, picks the signal-fail action.
        if (bandsteering.equals("OFF")) {
            action = "com.tallaren.gateway-action_receive_weak_bandsteering";
        } else if (bandsteering.equals("ON") && !healthCheckStore.cableReboot) {
            action = "com.tallaren.gateway-action_receive_reboot_modem";
        } else {
            action = "com.tallaren.gateway-action_receive_signal_fail";
        }

        intent.setAction(action);
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    private void updateRadio(String band) {
        UpdateRadioReq data = new UpdateRadioReq();
        // Sent as a PATCH setting wlsChannel to "0" for the given band.
        data.wlsChannel = "0";
        data.method = "PATCH";

        GatewayManager.getInstance()
            .updateRadio(getActivity(), data, (status, response) -> {
                onUpdateRadioResult(status, response);
            }, band);

    }

    private void closeActivity() {
        try {
            if(getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchRadioInfo(String band) {
        GatewayManager.getInstance().getRadio(getActivity(), (status, response) -> {
            onRadioInfoLoaded(band, status, response);
        }, band);
    }

    private void loadHostInfo() {
        // Every result handler hides this dialog again, on success and on failure, unless the
        // fragment has detached by then.
        showNetworkDialog();
        broadcastConnected(true);

        GatewayManager.getInstance()
            .getHost(getActivity(), (status, response) -> {
                onHostLoaded(status, response);
            }, healthCheckStore.hostId);
    }

    // UI + HELPERS + ERROR HANDLING


    private void bindViews() {

        Button start = (Button) rootView.findViewById(R.id.start);
        TextView skip = (TextView) rootView.findViewById(R.id.skiptext);
        TextView close = (TextView) rootView.findViewById(R.id.close);
        dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);

        skip.setOnClickListener(this);
        close.setOnClickListener(this);
        start.setOnClickListener(this);

        TextView noteText = (TextView) rootView.findViewById(R.id.minimizenote);
        FontManager.getInstance(getActivity()).applySemiBoldItalic(noteText);
    }

    private void onRadioInfoLoaded(String band, int status, GetRadioRsp response) {
        // A callback arriving after detach does nothing, so the flow stops here.
        if (getActivity() == null) {
            return;
        }

        // Success needs HTTP 200, errCode "000" and a non-null wlsChannel. autoChannel is compared
        // ignoring case, so "on" also leads to reloadRadio.
        if (status == 200 && response != null && response.errCode != null && response.errCode.equals("000") && response.wlsChannel != null) {

            if ("ON".equalsIgnoreCase(response.autoChannel)) {
                reloadRadio(band);
            } else {
                updateRadio(band);
            }
        } else {
            hideNetworkDialog();
            broadcastConnected(false);
        }
    }

    private void onHostLoaded(int status, GetHostRsp response) {
        if (getActivity() == null) {
            return;
        }

        if (status == 200 && response != null && "000".equals(response.errCode) && response.ssid != null) {
            SSID ssid = response.ssid;
            // Band "2.4G" maps to "1" and any other band to "2". The same value is later sent as
            // the radio in reloadRadio or as the band in updateRadio.
            fetchRadioInfo(ssid.band.equals("2.4G") ? "1" : "2");
        } else {
            hideNetworkDialog();
            broadcastConnected(false);
        }
    }

    private void onReloadResult(int status, ReloadRsp response) {
        if (getActivity() == null) {
            return;
        }

        // Status and response are not checked; any reload that completes moves on to startChecks.
        hideNetworkDialog();
        startChecks();
    }

    private void onUpdateRadioResult(int status, UpdateRadioRsp response) {
        if (getActivity() == null) {
            return;
        }

        hideNetworkDialog();
        startChecks();
    }

    /**
     * bs goes into the arguments and is read back in onCreate.
     */
    public static MinimizeFragment newInstance(HealthCheckRecord n, String bs) {

        MinimizeFragment fragment = new MinimizeFragment();

        Bundle args = new Bundle();
        args.putSerializable("health_check_store", n);
        args.putString("bandsteering", bs);
        fragment.setArguments(args);
        return fragment;
    }

    private void reloadRadio(String band) {

        ReloadReq data = new ReloadReq();
        data.method = "PATCH";
        data.radio = band;

        GatewayManager.getInstance()
            .reload(getActivity(), data, (status, response) -> {
                onReloadResult(status, response);
            });

    }

    private void updateIndicator() {
        // cableReboot with "ON" gives setIndicator(4, 4), and no cableReboot with "OFF" gives (6,
        // 4). Every other pair, including the empty default, gives (5, 4).
        if (healthCheckStore.cableReboot && bandsteering.equals("ON")) {
            dotIndicator.setIndicator(4, 4);
        } else if (!healthCheckStore.cableReboot && bandsteering.equals("OFF")) {
            dotIndicator.setIndicator(6, 4);
        } else {
            dotIndicator.setIndicator(5, 4);
        }
    }

    @Override
    protected void onModemOffline() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_could_not_find_device");
        intent.putExtra("health_check_store", healthCheckStore);
        putWifiExtras(intent);
        intent.putExtra("device_name", healthCheckStore.hostName);
        sendIntent(intent);
    }

    @Override
    protected void onIssueStillPresent() {
        // The move-closer dialog is shown first; broadcastSignalResult runs from its callback, not
        // right away.
        MoveCloserDialog.newInstance(()-> {
            broadcastSignalResult();
        }, healthCheckStore).showDialog(getFragmentManager());
    }

    @Override
    protected void onLoginRequired() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_connect_incorrect_wifi");
        intent.putExtra("health_check_store", healthCheckStore);
        putWifiExtras(intent);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    @Override
    protected void onIssueCleared() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_congrat_success");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skiptext:
                // Skip bypasses the radio steps and sends the same result broadcast as the dialog
                // callback.
                broadcastSignalResult();
                break;
            case R.id.start:
                loadHostInfo();
                break;
            case R.id.close:
                closeActivity();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to an empty string when absent. That sends broadcastSignalResult to signal
            // fail and updateIndicator to (5, 4).
            bandsteering = getArguments().getString("bandsteering", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_minimize, container, false);
        // bindViews must run first because updateIndicator uses dotIndicator.
        bindViews();
        updateIndicator();

         return rootView;
    }

}
