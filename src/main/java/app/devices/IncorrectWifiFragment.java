/*
 * Walks the user through confirming that their device has joined the gateway Wi-Fi, then re-checks
 * its health. The screen shows the network name and security code passed to newInstance. Tapping
 * the confirm text starts a chain of callbacks: register, then login (only when remember-me is
 * set), then fetch the hosts list, then fetch the health checks. Each stage either hands control
 * to the next or ends by broadcasting an Intent through sendIntent. The network dialog shown in
 * registerDevice stays up across the chain, and whichever show* method or error branch ends the
 * flow hides it.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.RegisterRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.store.HostsInfoStore;
import app.db.HealthCheckRecord;
import app.gateway.AppPreferences;
import app.util.CommonUtils;
import api.gateway.GatewayManager;

import java.util.List;

public class IncorrectWifiFragment extends HealthFragmentBase implements View.OnClickListener {

    /**
     * Held in static fields rather than in the arguments bundle, so each newInstance call
     * overwrites them for every instance of this class.
     */
    private static String securityCode;
    private static String ssid;

    private View rootView;
    private String macAddress;
    /**
     * Set in onHostsResult from the online host whose MAC matches; handleHealthChecks later
     * compares issues against it.
     */
    private String hostId;

    public static IncorrectWifiFragment newInstance(HealthCheckRecord healthCheckInfo, String securitycode, String ssid) {
        IncorrectWifiFragment frag = new IncorrectWifiFragment();
        securityCode = securitycode;
        IncorrectWifiFragment.ssid = ssid;

        Bundle args = new Bundle();
        args.putSerializable("health_check_store", healthCheckInfo);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_guide_wifi, container, false);

        setupViews();
        return rootView;
    }

    private void setupViews() {

        TextView tip2 = (TextView) rootView.findViewById(R.id.incorrect_wifi_tip_2);
        TextView tip3 = (TextView) rootView.findViewById(R.id.incorrect_wifi_tip_3);

        FontManager.getInstance(getActivity()).applyRegular((TextView) rootView.findViewById(R.id.incorrect_wifi_title));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.incorrect_wifi_tip_1));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.incorrect_wifi_tip_2));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.incorrect_wifi_tip_3));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.close));

        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.ensure_connected_text).setOnClickListener(this);

        // With either value missing there is nothing to display, so the tips are hidden and a
        // not-connected result is broadcast instead.
        if (securityCode == null || ssid == null) {
            broadcastConnected(false);
            tip2.setVisibility(View.INVISIBLE);
            tip3.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.incorrect_wifi_tip_1).setVisibility(View.INVISIBLE);
            return;
        }

        // formatWithArg inserts the URL-decoded value, styled with the red colour, into the string
        // resource, and the markup is rendered through Html.fromHtml.
        tip2.setText(Html.fromHtml(formatWithArg(R.string.health_connect_help_content1, R.color.red, CommonUtils.urlDecode(ssid))));
        tip3.setText(Html.fromHtml(formatWithArg(R.string.health_connect_help_content2, R.color.red, CommonUtils.urlDecode(securityCode))));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs healthCheckStore to be usable once super.onCreate returns, because the lookup
        // matches its hostId against the cached hosts list.
        macAddress = findMacAddress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close:
                closeActivity();
                break;
            case R.id.ensure_connected_text:
                registerDevice();
                break;
        }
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

    // Send Request
    // ----------------------------------------------------------------------------------- //

    private void fetchHealthChecks() {

        GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecksResult);
    }

    private void fetchHosts() {

        GatewayManager.getInstance().getHostsInfo(getActivity(), this::onHostsResult);
    }

    private void registerDevice() {
        // The dialog is not hidden here; every branch of the register, login and hosts chain must
        // end in a call that hides it.
        showNetworkDialog();

        String token = "REGISTER_TOKEN_PLACEHOLDER";

        GatewayManager.getInstance().register(getActivity(), new GatewayResponse.Callback<RegisterRsp>() {
            @Override
            public void onError(int errCode, String errMessage) {
                hideNetworkDialog();
                broadcastConnectError(false, getString(R.string.incorrect_wifi_tips));
            }

            @Override
            public void onSuccess(RegisterRsp rsp) {
                // Continues to login only when errCode is "000" and a token is present; any other
                // reply ends the flow with the same error broadcast as a transport error.
                if ("000".equals(rsp.errCode) && rsp.token != null) {
                    login();
                } else {
                    hideNetworkDialog();
                    broadcastConnectError(false, getString(R.string.incorrect_wifi_tips));
                }
            }
        }, "0", token);
    }

    private void login() {

        // Without remember-me there is no stored password to send, so the user is routed to the
        // keep-login screen instead of logging in.
        if (AppPreferences.getInstance(getActivity()).isRememberMe()) {

            LoginReq user = new LoginReq();
            user.ip = CommonUtils.getWifiIpAddress(getActivity());
            user.name = "cusadmin";
            // The password comes from the security code saved in AppPreferences, not from the
            // static securityCode shown on screen.
            user.pswd = getPassword();

            GatewayManager.getInstance().login(getActivity(), user, new GatewayResponse.Callback<LoginRsp>() {
                @Override
                public void onError(int errCode, String errMessage) {
                    hideNetworkDialog();
                    broadcastConnectError(false, getString(R.string.incorrect_wifi_tips));
                }

                @Override
                public void onSuccess(LoginRsp rsp) {
                    // Success needs errCode "000" (case-insensitive) and both hostID and userID
                    // non-null and non-empty; otherwise the flow stops here.
                    if ((!"000".equalsIgnoreCase(rsp.errCode)) || rsp.hostID == null || rsp.hostID.isEmpty() || rsp.userID == null || rsp.userID.isEmpty()) {
                        hideNetworkDialog();
                        broadcastConnectError(false, getString(R.string.incorrect_wifi_tips));
                        return;
                    }

                    // The new ids are stored before fetchHosts so that later gateway calls can use
                    // them.
                    AppPreferences.getInstance(getActivity()).setUserId(rsp.userID);
                    AppPreferences.getInstance(getActivity()).setHostId(rsp.hostID);

                    fetchHosts();
                }
            });
        } else {
            showKeepLogin();
        }
    }

    // Utils
    // ----------------------------------------------------------------------------------- //

    private String findMacAddress() {

        // Reads the locally cached hosts list that onHostsResult saves. Returns the MAC of the
        // first host whose hostID equals the record's hostId, or null when none matches.
        GetHostsInfoRsp rsp = new HostsInfoStore(getActivity()).load();
        for (Host info : rsp.Hosts_List) {
            if (info.hostID.equals(healthCheckStore.hostId)) {
                return info.macAddr;
            }
        }
        return null;
    }

    private String getPassword() {
        return AppPreferences.getInstance(getActivity()).getSecurityCode();
    }

    // Handler Response
    // ----------------------------------------------------------------------------------- //

    private void onHealthChecksResult(int statusCode, HealthChecksRsp rsp)  {

        if (getActivity() == null) return;

        // A non-200 status, a null body or a null errCode is reported as a signal failure. An
        // errCode other than "000" triggers no branch at all.
        if (statusCode != 200 || rsp == null || rsp.errCode == null) {
            showSignalFail();
            return;
        }

        if (rsp.errCode.equals("000")) {
            handleHealthChecks(rsp.Issue_List);
        }
    }

    private void handleHealthChecks(List<HealthCheck> issueList) {

        // A null list means no open issues, which counts as success.
        if (issueList == null) {
            showSuccess();
            return;
        }

        for (HealthCheck issue : issueList) {
            // Only an issue with the same resultId as the record, for the host found in
            // onHostsResult, keeps the device failing. Issues for other hosts or other results are
            // ignored.
            if (issue.resultID.equals(healthCheckStore.resultId) && issue.hostID.equals(hostId)) {
                showSignalFail();
                return;
            }
        }

        showSuccess();
    }

    private void onHostsResult(int statusCode, GetHostsInfoRsp rsp) {

        if (getActivity() == null) return;

        if (statusCode != 200 || rsp == null) {
            showDeviceNotFound();
            return;
        }

        boolean isHealthy = false;
        // The loop does not break, so if several online entries share the MAC, the hostID of the
        // last one is kept. A null macAddress matches nothing, which leads to showDeviceNotFound.
        for (Host host : rsp.Hosts_List) {
            if (host.macAddr.equals(macAddress) && host.status.equals("Online")) {
                hostId = host.hostID;
                isHealthy = true;
            }
        }

        if (isHealthy) {
            fetchHealthChecks();
        } else {
            showDeviceNotFound();
        }

        // Save hosts info
        new HostsInfoStore(getActivity()).save(rsp);
    }

    // Show view
    // ----------------------------------------------------------------------------------- //

    private void showDeviceNotFound() {
        hideNetworkDialog();

        // Carries the security code and SSID along so that the receiving screen can show the same
        // connection details again.
        Intent intent = new Intent("com.tallaren.gateway-action_receive_could_not_find_device");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("security_code", securityCode);
        intent.putExtra("SSID", ssid);
        intent.putExtra("device_name", healthCheckStore.hostName);
        sendIntent(intent);
    }

    private void showSignalFail() {
        hideNetworkDialog();

        Intent intent;
        // A record whose resultId is "502" gets the signal-fail action. Any other resultId gets
        // the encryption-fail action.
        if (healthCheckStore.resultId.equals("502")) {
            intent = new Intent("com.tallaren.gateway-action_receive_signal_fail");
        } else {
            intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_Health_Fail_Encryption");
        }
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("SSID", ssid);
        sendIntent(intent);
    }

    private void showKeepLogin() {
        hideNetworkDialog();

        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_KEEP_LOGIN");
        sendIntent(intent);
    }

    private void showSuccess() {
        hideNetworkDialog();

        Intent intent = new Intent("com.tallaren.gateway-action_receive_congrat_success");
        intent.putExtra("health_check_store", healthCheckStore);
        sendIntent(intent);
    }
}
