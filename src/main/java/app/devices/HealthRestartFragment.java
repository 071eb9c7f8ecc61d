/*
 * Drives the restart step of a Wi-Fi health check. On first resume it validates the security code
 * and sends a PATCH for the SSID whose id comes from the health-check record. It then polls the
 * gateway's health checks every 5000 ms through a Handler. When a poll returns issues, the
 * fragment fetches the radios, stores the issues, radios and cached hosts through
 * HealthCheckRunner, and looks for an issue that matches the record's resultId, ssidId and hostId.
 * A match opens the fail-encryption screen; no match, or an empty list, opens the security-enabled
 * screen. pollStarted decides whether a resume resends the settings or only restarts the poll, and
 * onPause cancels any pending poll.
 */
package app.devices;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.health.HealthCheckRunner;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.UpdateSSIDReq;
import com.sylelin.entities.gateway.UpdateSSIDRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.dialog.HealthConnectHelpDialog;

import java.util.List;

import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

import api.gateway.GatewayManager;

public class HealthRestartFragment extends HealthFragmentBase implements View.OnClickListener {

    private View rootView;
    private TextView contentText;
    /**
     * Per instance, kept in the arguments so they survive recreation.
     */
    private String securityCode;
    private String ssid;
    private String ssidId;
    private boolean pollStarted;
    private List<Radio> radios;
    private List<Host> hosts;
    private Handler handler;


    public HealthRestartFragment() {
        // The callback returns true, so every message counts as handled; only a message with what
        // == 0 triggers a poll.
        handler = new Handler(msg -> { return onPollTimer(msg); });
    }

    /**
     * An issue counts only when all three ids match the record. For example, a matching resultId
     * on a different SSID still leads to the security-enabled screen.
     */
    private void checkHealthResult(List<HealthCheck> issues) {
        if (issues == null || issues.size() == 0)
            navigateToSecurityEnabled();
        else {
            for (HealthCheck issue : issues) {
                if (issue.resultID.equals(healthCheckStore.resultId) &&
                        issue.SSID_ID.equals(healthCheckStore.ssidId) &&
                        issue.hostID.equals(healthCheckStore.hostId)) {
                    navigateToFailEncryption();
                    return;
                }
            }
            navigateToSecurityEnabled();
        }
    }

    private void loadHosts() {
        // Runs once per created view and is not waited on. Its reply only fills the hosts cache
        // that onRadiosLoaded reads later.
        GatewayManager.getInstance().getHostsInfo(getActivity(), (i, getHostsInfoRsp) -> onHostsLoaded(i, getHostsInfoRsp));
    }

    private void navigateToFailEncryption() {
        if (getActivity() == null)
            return;
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_Health_Fail_Encryption");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("SSID", ssid);
        sendIntent(intent);
    }

    private void navigateToSecurityEnabled() {
        if (getActivity() == null)
            return;
        Intent intent = new Intent("com.tallaren.gateway-action_receive_health_security_enabled");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("security_code", securityCode);
        intent.putExtra("SSID", ssid);
        sendIntent(intent);
    }

    private void loadHealthChecks() {
        GatewayManager.getInstance().getHealthChecks(getActivity(), (i, getHealthChecksRsp) -> onHealthChecks(i, getHealthChecksRsp));
    }

    /**
     * With no issues, every stored health-check record is deleted and no radios are fetched.
     * Otherwise the radio list is fetched first, and the same issues list is carried into
     * onRadiosLoaded.
     */
    private void loadRadiosAndSync(List<HealthCheck> issues) {
        if (issues == null || issues.size() == 0) {
            HealthCheckDao.getInstance().deleteAll(getActivity());
            checkHealthResult(issues);
        } else {
            GatewayManager.getInstance().getRadios(getActivity(), (i, getRadiosRsp) -> onRadiosLoaded(issues, i, getRadiosRsp));
        }
    }

    private void initViews() {

        setHasOptionsMenu(true);

        TextView titleText = rootView.findViewById(R.id.title);
        TextView securityCodeText = rootView.findViewById(R.id.securityCode);
        TextView helpText = rootView.findViewById(R.id.help);
        TextView closeText = rootView.findViewById(R.id.close);
        contentText = rootView.findViewById(R.id.content);
        TextView firstText = rootView.findViewById(R.id.firstContent);

        firstText.setText(R.string.health_restart_first_content);
        securityCodeText.setText(securityCode);
        helpText.setOnClickListener(this);
        closeText.setOnClickListener(this);

        FontManager.getInstance(getActivity()).applyRegular(titleText);
        // If the record's ssidId is null, saveSsidSettings sends nothing, so pollStarted stays
        // false and no poll is started from onResume.
        ssidId = healthCheckStore.ssidId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_restart, container, false);
        initViews();
        loadHosts();
        showRestartContent();
        return rootView;
    }

    private void onHostsLoaded(int responseCode, GetHostsInfoRsp rsp) {
        if (getActivity() == null)
            return;

        // hosts is replaced only by a 200 reply with code "000" and a non-null list. Otherwise the
        // previous value, possibly null, stays.
        if (responseCode == 200 && rsp != null) {
            if (rsp.errCode != null && rsp.errCode.equals("000")) {
                if (rsp.Hosts_List != null) {
                    hosts = rsp.Hosts_List;
                }
            }
        }
    }

    private void onHealthChecks(int responseCode, HealthChecksRsp rsp) {
        if (getActivity() == null)
            return;

        // A failed request keeps polling: the next check is scheduled and nothing else happens.
        if (responseCode != 200) {
            handler.sendEmptyMessageDelayed(0, 5000);//restart check
            return;
        }

        // None of these branches returns, so the line below schedules the next poll after every
        // 200 reply, including after a navigation. An error code other than "000" only
        // reschedules.
        if (rsp == null || rsp.errCode == null)
            navigateToFailEncryption();
        else if (rsp.errCode.equals("000")) {
            loadRadiosAndSync(rsp.Issue_List);
        }

        handler.sendEmptyMessageDelayed(0, 5000);
    }

    private void onRadiosLoaded(List issues, int responseCode, GetRadiosRsp rsp) {
        if (getActivity() == null)
            return;

        // A non-200 reply ends this round without saving or navigating. The poll already scheduled
        // by onHealthChecks goes on.
        broadcastConnected(responseCode == 200);
        if (responseCode != 200)
            return;

        if (rsp == null || rsp.errCode == null)
            broadcastConnectedRes(false, R.string.connect_error);
        else {
            if (rsp.errCode.equals("000")) {
                radios = rsp.Raidos_List;
                // hosts holds whatever onHostsLoaded has stored so far, and is null if that
                // request has not yet succeeded.
                HealthCheckRunner.getInstance().saveHealthChecks(getActivity(), issues, radios, hosts);
                checkHealthResult(issues);
            }
        }
    }

    /**
     * Once the fragment is detached, no request is made and nothing is rescheduled, so polling
     * stops.
     */
    private boolean onPollTimer(android.os.Message message) {
        if (message.what == 0 && getActivity() != null) {
            loadHealthChecks();
        }
        return true;
    }

    /**
     * The record, code and SSID go into the arguments, and onCreate reads the code and SSID back.
     * pollStarted is not an argument, so every new instance starts with it false and sends the
     * settings again.
     */
    public static HealthRestartFragment newInstance(HealthCheckRecord store, String securityCode, String ssid) {
        HealthRestartFragment fragment = new HealthRestartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("health_check_store", store);
        bundle.putString("security_code", securityCode);
        bundle.putString("SSID", ssid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showRestartContent() {
        // The stored SSID is URL-decoded, passed with a red color resource to formatWithArg, and
        // the result is rendered as HTML.
        String decodeSsid = CommonUtils.urlDecode(ssid);
        contentText.setText(Html.fromHtml(formatWithArg(R.string.health_restart_content, R.color.red, decodeSsid)));
    }

    private void onSsidUpdated(int responseCode, UpdateSSIDRsp rsp) {
        if (getActivity() == null)
            return;

        // Even a failed request starts polling, so the checks are read whether or not the PATCH
        // reached the gateway.
        if (responseCode != 200) {
            pollStarted = true;
            handler.sendEmptyMessageDelayed(0, 5000);//restart check
            return;
        }
        // This branch and the error-code branch below leave pollStarted false, so the next resume
        // sends the settings again.
        if (rsp == null || rsp.errCode == null) {
            Toast.makeText(getActivity(), getString(R.string.failure_to_save), Toast.LENGTH_SHORT).show();

        } else if (rsp.errCode.equals("000")) {
            pollStarted = true;
            handler.sendEmptyMessageDelayed(0, 5000);//restart check
        } else {
            AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
        }
    }

    private void saveSsidSettings() {

        String message;
        // A non-null message means the code failed validation; a toast is shown and no request is
        // sent.
        message = InputValidator.getSecurityCodeError(getActivity(), getActivity().getResources().getString(R.string.security_code), securityCode);
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (ssidId != null) {
            UpdateSSIDReq req = new UpdateSSIDReq();
            // The pass phrase is URL-encoded before sending. The three mode fields are the same
            // fixed codes on every request.
            req.passPhrase = CommonUtils.urlEncode(securityCode);
            req.authMode = "4";
            req.secuMode = "2";
            req.encryptType = "3";
            req.method = "PATCH";

            GatewayManager.getInstance().updateSsid(getActivity(), req, (i, updateSSIDRsp) -> onSsidUpdated(i, updateSSIDRsp), ssidId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            securityCode = getArguments().getString("security_code");
            ssid = getArguments().getString("SSID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are sent until polling has started; later resumes only restart the poll.
        if (pollStarted) {
            // Removing pending messages first keeps at most one poll queued when a resume follows
            // an already queued poll.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            saveSsidSettings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // No poll fires while the fragment is paused; onResume re-arms it.
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help:
                HealthConnectHelpDialog dialog = HealthConnectHelpDialog.newInstance(securityCode, ssid);
                dialog.showDialog(getFragmentManager());
                break;
            case R.id.close:
                getActivity().finish();
                break;
        }
    }
}
