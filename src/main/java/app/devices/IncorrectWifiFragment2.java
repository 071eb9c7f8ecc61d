/*
 * Shows instructions for joining the right Wi-Fi network. On Connect, it checks whether the phone
 * now reaches the gateway and whether the health issue is gone. The checks run as a chain,
 * getLoginStatus then getHost for the record's host then getHealthChecks, and each callback starts
 * the next step. A host that is not reported online with code 200 and "000" leads to the not-found
 * screen. An online host without an SSID, or an issue still in the list, leads to
 * MoveCloserDialog; otherwise the success screen opens. The connecting state is broadcast when a
 * check starts and reset on error and on setup, and onDestroy calls broadcastConnectError.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.db.HealthCheckRecord;
import app.dialog.MoveCloserDialog;

import app.util.CommonUtils;

import api.gateway.GatewayManager;

import java.util.List;

public class IncorrectWifiFragment2 extends HealthFragmentBase implements View.OnClickListener {

    /**
     * Per instance, read from the arguments set by newInstance.
     */
    private String securityCode;
    private String wifiName;
    private String bandSteeringState;

    private View rootView;

    /**
     * A null list counts as no remaining issues. An issue blocks success only when its resultID,
     * SSID_ID and hostID all equal the record's resultId, ssidId and hostId; the first match opens
     * the retry dialog.
     */
    private void showHealthChecks(List<HealthCheck> items) {
        if (items == null) {
            openSuccessIntent();
        } else {
            for (HealthCheck check : items) {
                if (check.resultID.equals(healthCheckStore.resultId) && check.SSID_ID.equals(healthCheckStore.ssidId) && check.hostID.equals(healthCheckStore.hostId)) {
                    showRetryDialog();
                    return;
                }
            }
            openSuccessIntent();
        }
    }

    private void connectWifi() {
        // Broadcasts the connecting state before the request. onError broadcasts false to undo
        // it.
        broadcastConnectFull(true, getString(R.string.incorrect_wifi_tips), true);
        showNetworkDialog();

        LoginStatusReq request = new LoginStatusReq();
        // The request carries the phone's current Wi-Fi IP address.
        request.ip = CommonUtils.getWifiIpAddress(getActivity());

        GatewayManager.getInstance().getLoginStatus(getActivity(), request, new GatewayResponse.Callback<LoginStatusRsp>() {
            @Override
            public void onSuccess(LoginStatusRsp response) {
                // A detached fragment drops the result. The progress dialog stays up, because the
                // host and health-check steps hide it later.
                if (getActivity() == null) return;
                // Load the host status
                loadHostStatus();
            }

            @Override
            public void onError(int code, String message) {
                if (getActivity() == null) return;
                hideNetworkDialog();
                broadcastConnectFull(false, getString(R.string.incorrect_wifi_tips), true);
            }
        });
    }


    private void closeActivity() {
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHostStatus() {
        // The host is looked up by the record's hostId, not by the login response.
        GatewayManager.getInstance().getHost(getActivity(), (code, response) -> onHostStatus(code, response), healthCheckStore.hostId);
    }

    private void openNotFoundIntent() {
        Intent notFound = new Intent("com.tallaren.gateway-action_receive_could_not_find_device");
        notFound.putExtra("health_check_store", healthCheckStore);
        notFound.putExtra("security_code", securityCode);
        // The Wi-Fi name travels under the "SSID" key, and the device name comes from the record's
        // hostName.
        notFound.putExtra("SSID", wifiName);
        notFound.putExtra("device_name", healthCheckStore.hostName);
        sendIntent(notFound);
    }

    private void openSuccessIntent() {
        Intent success = new Intent("com.tallaren.gateway-action_receive_congrat_success");
        success.putExtra("health_check_store", healthCheckStore);
        success.putExtra("bandsteering", bandSteeringState);
        sendIntent(success);
    }

    private void loadSsidStatus() {
        GatewayManager.getInstance().getHealthChecks(getActivity(), (code, response) -> onHealthChecks(code, response));
    }

    private void setupViews() {
        TextView titleView = rootView.findViewById(R.id.title);
        FontManager.getInstance(getActivity()).applyRegular(titleView);

        // The not-connecting state is broadcast whenever the view is built.
        broadcastConnectFull(false, getString(R.string.incorrect_wifi_tips), true);

        TextView contentSsid = rootView.findViewById(R.id.content_ssid);
        TextView contentSecurityCode = rootView.findViewById(R.id.content_security_code);

        contentSsid.setText(Html.fromHtml(formatWithArg(R.string.health_connect_help_content1, R.color.red, CommonUtils.urlDecode(wifiName))));
        contentSecurityCode.setText(Html.fromHtml(formatWithArg(R.string.health_connect_help_content2, R.color.red, CommonUtils.urlDecode(securityCode))));

        rootView.findViewById(R.id.connect).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
    }

    private void onHostStatus(int code, GetHostRsp response) {
        if (getActivity() == null) return;
        // All conditions must hold to continue. For example, code 200 with errCode "000" but
        // status "Offline" goes to the not-found screen.
        if (code == 200 && response != null && response.errCode != null && response.errCode.equals("000") &&
                response.status != null && response.status.equals("Online")) {
            SSID ssid = response.ssid;
            if (ssid != null && ssid.ssidName != null) {
                // The network dialog stays shown while health checks load; onHealthChecks hides
                // it.
                loadSsidStatus();
                return;
            }
            hideNetworkDialog();
            showRetryDialog();
            return;
        }
        hideNetworkDialog();
        openNotFoundIntent();
    }

    private void onHealthChecks(int code, HealthChecksRsp response) {
        // The dialog is hidden before the detached check, so it goes away even when the result is
        // then dropped.
        hideNetworkDialog();
        if (getActivity() == null)return;
        if (code != 200 || response == null || response.errCode == null) {
            showRetryDialog();
            return;
        }

        // An errCode other than "000" ends here with only the dialog hidden.
        if (response.errCode.equals("000")) {
            showHealthChecks(response.Issue_List);
        }
    }

    public static IncorrectWifiFragment2 newInstance(HealthCheckRecord record, String securityCode, String wifiName, String bandSteeringState) {
        IncorrectWifiFragment2 fragment = new IncorrectWifiFragment2();
        Bundle args = new Bundle();
        args.putString("security_code", securityCode);
        args.putString("wifi_name", wifiName);
        args.putString("bandsteering", bandSteeringState);
        args.putSerializable("health_check_store", record);
        fragment.setArguments(args);
        return  fragment;
    }

    private void sendRebootIntent() {
        Intent intent = new Intent();
        // cableReboot picks the signal-fail action over the reboot-modem action; both carry the
        // record and the band steering state.
        if (healthCheckStore.cableReboot) {
            intent.setAction("com.tallaren.gateway-action_receive_signal_fail");
        } else {
            intent.setAction("com.tallaren.gateway-action_receive_reboot_modem");
        }
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandSteeringState);
        sendIntent(intent);
    }

    private void showRetryDialog() {
        // The dialog gets sendRebootIntent as its action, along with the record.
        MoveCloserDialog dialog = MoveCloserDialog.newInstance(() -> sendRebootIntent(),healthCheckStore);
        dialog.show(getFragmentManager());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.connect: {
                connectWifi();
                break;
            }
            case R.id.close: {
                closeActivity();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_health_connect_incorrect_wifi, container, false);
        Bundle args = getArguments();
        if (args != null) {
            securityCode = args.getString("security_code");
            wifiName = args.getString("wifi_name");
            bandSteeringState = args.getString("bandsteering");
        }
        setupViews();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs each time the fragment is destroyed, whether or not Connect was tapped.
        broadcastConnectError(true, getString(R.string.incorrect_wifi_tips));
    }
}
