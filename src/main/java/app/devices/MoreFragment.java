/*
 * Builds the "More" settings screen of the gateway app. Each row's click goes through onClick,
 * which either hands a navigation intent to sendIntent or, for logout, modem restart and factory
 * reset, opens a confirmation ActionDialog. The dialog calls back onConfirm, which starts the
 * matching GatewayManager request. Reboot and factory reset results are handled after a
 * five-second delay: a result of 200 with errCode "000" sends the user to InitActivity, and a
 * successful logout sends them to LoginActivity. progressDialog is shared state, shown by
 * requestReboot and dismissed when its delayed result is handled.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.entities.gateway.CMRebootReq;
import com.sylelin.entities.gateway.CMRebootRsp;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LogoutReq;
import com.sylelin.entities.gateway.LogoutRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.manager.Language;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;

import api.gateway.GatewayManager;

import app.dialog.ActionDialog;

import app.gateway.AppPreferences;

import app.util.AppHelper;
import app.util.CommonUtils;

public class MoreFragment extends BaseFragment implements
        View.OnClickListener,
        ActionDialog.ActionHandler {

    /**
     * Created on first use by showRebootDialog and kept for later reboots; only the restart path
     * uses it, while factory reset and logout use the network dialog instead.
     */
    private ActionDialog progressDialog;

    /**
     * Navigation rows start no activity here; like the other open methods, this hands an intent
     * carrying only an action string to sendIntent.
     */
    private void openAbout() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_About"));
    }

    private void openBlockedDevices() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_DeviceBlock"));
    }

    private void dismissProgressDialog() {
        // A failure while dismissing is only printed, so the result handling that follows still
        // runs.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Factory reset, restart and logout only run after the user confirms; ActionDialog calls back
     * onConfirm.
     */
    private void confirmFactoryReset() {
        ActionDialog.newInstance(ActionDialog.ActionType.RESET_FACTORY, this)
                .showDialog(getFragmentManager());
    }

    /**
     * The recipient address is fixed here; AppHelper builds and sends the email from the host
     * activity.
     */
    private void sendFeedback() {
        AppHelper.sendFeedbackEmail(getActivity(), "support@helpdesk.example");
    }

    private void bindViews(View view) {
        setupTitleBar(getString(R.string.more));

        TextView roomsTitle = view.findViewById(R.id.roomsTitle);
        TextView blockedDevicesTitle = view.findViewById(R.id.blockedDevicesTitle);
        TextView portForwardTitle = view.findViewById(R.id.portForwardTitle);
        TextView portTriggerTitle = view.findViewById(R.id.portTriggerTitle);
        TextView aboutTitle = view.findViewById(R.id.aboutTitle);
        TextView languageText = view.findViewById(R.id.languageText);
        // Only Auto, English and France have labels; any other Language value leaves languageText
        // with the layout's own text.
        Language language = AppPreferences.getInstance(getActivity()).getLanguageType();
        if (language == Language.Auto) {
            languageText.setText(R.string.language_auto);
        } else if (language == Language.English){
            languageText.setText(R.string.language_english);
        } else if (language == Language.France){
            languageText.setText(R.string.language_french);
        }

        TextView feedbackTitle = view.findViewById(R.id.feedback);
        TextView restartModem = view.findViewById(R.id.restartModem);
        TextView factoryReset = view.findViewById(R.id.factoryReset);
        TextView logout = view.findViewById(R.id.logout);

        // Every row reports to this fragment's onClick, which switches on the view id; a clickable
        // id missing from that switch does nothing.
        view.findViewById(R.id.rooms).setOnClickListener(this);
        view.findViewById(R.id.blockedDevices).setOnClickListener(this);
        view.findViewById(R.id.portForward).setOnClickListener(this);
        view.findViewById(R.id.portTrigger).setOnClickListener(this);
        view.findViewById(R.id.about).setOnClickListener(this);
        view.findViewById(R.id.setLanguage).setOnClickListener(this);
        feedbackTitle.setOnClickListener(this);
        restartModem.setOnClickListener(this);
        factoryReset.setOnClickListener(this);
        logout.setOnClickListener(this);

        FontManager.getInstance(getActivity()).applySemibold(roomsTitle);
        FontManager.getInstance(getActivity()).applySemibold(blockedDevicesTitle);
        FontManager.getInstance(getActivity()).applySemibold(portForwardTitle);
        FontManager.getInstance(getActivity()).applySemibold(portTriggerTitle);
        FontManager.getInstance(getActivity()).applySemibold(aboutTitle);
        FontManager.getInstance(getActivity()).applySemibold((TextView) view.findViewById(R.id.languageTitle));
        FontManager.getInstance(getActivity()).applySemibold(feedbackTitle);
        FontManager.getInstance(getActivity()).applySemibold(restartModem);
        FontManager.getInstance(getActivity()).applySemibold(factoryReset);
        FontManager.getInstance(getActivity()).applySemibold(logout);
    }

    private void handleRebootResult(int result, CMRebootRsp rsp) {
        // The fragment may have detached while the request or the delay was pending, and
        // getActivity is needed below for toasts and navigation.
        if (getActivity() == null) return;
        hideNetworkDialog();

        // Only result 200 counts as connected; for any other value, for example 500, false is
        // broadcast and the branch below is skipped, so no toast or navigation follows.
        boolean connected = (result == 200);
        broadcastConnected(connected);
        if (result == 200) {
            if (rsp != null
                    && rsp.errCode != null) {
                // errCode "000" is the success case: InitActivity starts and the host activity
                // finishes, so back does not return here. Other codes show a toast with code and
                // message; a null response or code shows a connection error.
                if (rsp.errCode.equals("000")) {
                    startActivity(new Intent(getActivity(), InitActivity.class));
                    getActivity().finish();
                } else {
                    AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
                }
            } else {
                AppHelper.showConnectError(getActivity());
            }
        }
    }

    // Handles the result after a 5 second delay
    private void scheduleRebootResult(final int result, final CMRebootRsp rsp) {
        if (getActivity() == null) return;
        // new Handler() binds to the calling thread's Looper, so the delayed handling runs on the
        // thread that delivered the rebootCm callback.
        new Handler().postDelayed(() -> {
            handleRebootResult(result, rsp);
        }, 5000);
    }

    private void handleRebootResultAndDismiss(int result, CMRebootRsp rsp) {
        // Same steps as handleRebootResult, except it closes progressDialog, the dialog opened by
        // requestReboot, rather than the network dialog.
        if (getActivity() == null) return;
        dismissProgressDialog();
        boolean connected = (result == 200);
        broadcastConnected(connected);
        if (result == 200) {
            if (rsp != null
                    && rsp.errCode != null) {
                if (rsp.errCode.equals("000")) {
                    startActivity(new Intent(getActivity(), InitActivity.class));
                    getActivity().finish();
                } else {
                    AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
                }
            } else {
                AppHelper.showConnectError(getActivity());
            }
        }
    }

    // Handles the result after a 5 second delay
    private void scheduleRebootResultAndDismiss(final int result, final CMRebootRsp rsp) {
        // Checked here and again inside the handler, because the fragment can detach during the
        // five seconds.
        if (getActivity() == null) return;
        new Handler().postDelayed(() -> {
            handleRebootResultAndDismiss(result, rsp);
        }, 5000);
    }

    private void logout() {
        // The request carries the stored user id and the device's current Wi-Fi IP address.
        LogoutReq req = new LogoutReq();
        req.userID = AppPreferences.getInstance(getActivity()).getUserId();
        req.ip = CommonUtils.getWifiIpAddress(getActivity());
        showNetworkDialog();
        GatewayManager.getInstance().logout(getActivity(), req, new GatewayResponse.Callback<LogoutRsp>() {

            @Override
            public void onError(int errCode, String errMessage) {
                // Any error broadcasts a lost connection and hides the dialog without showing a
                // message.
                if (getActivity() == null) return;

                hideNetworkDialog();
                broadcastConnected(false);
            }

            @Override
            public void onSuccess(LogoutRsp rsp) {
                if (getActivity() == null) return;

                hideNetworkDialog();
                // Reaching onSuccess counts as connected even when the gateway refuses the logout
                // below.
                broadcastConnected(true);

                if (rsp != null
                        && rsp.errCode != null) {
                    // errCode "000" means the logout succeeded; the host activity finishes after
                    // LoginActivity starts, so back cannot return to this screen.
                    if (rsp.errCode.equals("000")) {
                        // go to login page
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("extra", "login");
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
                    }
                } else {
                    // A missing response or error code is reported as disconnected, with the
                    // logout error tip.
                    broadcastConnectedRes(false, R.string.tip_logout_error);
                }
            }
        });
    }

    private void confirmLogout() {
        ActionDialog.newInstance(ActionDialog.ActionType.LOGOUT, this).showDialog(getFragmentManager());
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment; newInstance only
     * wraps it.
     */
    public MoreFragment() {
    }

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    private void openPortForward() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForward"));
    }

    private void openPortTrigger() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTrigger"));
    }

    private void requestFactoryReset() {
        CMRebootReq req = new CMRebootReq();
        // rebootMsg selects the operation on the shared rebootCm call: "factoryReset" here,
        // "reboot" in requestReboot.
        req.rebootMsg = "factoryReset";
        showNetworkDialog();
        // The result is handled only after the delay in scheduleRebootResult, so the network
        // dialog stays visible until then.
        GatewayManager.getInstance().rebootCm(getActivity(), req, (result, rsp) -> {
            scheduleRebootResult(result, rsp);
        });
    }

    private void requestReboot() {
        CMRebootReq req = new CMRebootReq();
        req.rebootMsg = "reboot";
        // The restart path shows the reusable progressDialog instead of the network dialog;
        // scheduleRebootResultAndDismiss closes it.
        showRebootDialog();
        GatewayManager.getInstance().rebootCm(getActivity(), req, (result, rsp) -> {
            scheduleRebootResultAndDismiss(result, rsp);
        });
    }

    private void confirmRestartModem() {
        ActionDialog.newInstance(ActionDialog.ActionType.RESTART_MODEM, this).showDialog(getFragmentManager());
    }

    private void openRooms() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_ROOMS"));
    }

    private void openSetLanguage() {
        sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_SetLanguage"));
    }

    private void showRebootDialog() {
        // The reboot dialog is created once and reused on later reboots. It is created without an
        // action handler, so it never calls onConfirm.
        if (progressDialog == null) {
            progressDialog = ActionDialog.newInstance(ActionDialog.ActionType.REBOOT_MODEM);
        }
        progressDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onConfirm(ActionDialog.ActionType actionType) {
        // REBOOT_MODEM never reaches here, since its dialog is built without this handler;
        // unmatched types are ignored.
        if (actionType == ActionDialog.ActionType.RESTART_MODEM) {
            requestReboot();
        } else if (actionType == ActionDialog.ActionType.RESET_FACTORY) {
            requestFactoryReset();
        } else if (actionType == ActionDialog.ActionType.LOGOUT) {
            logout();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case calls one helper; rows with side effects (logout, restart, reset) only open a
        // confirmation dialog at this point.
        switch (view.getId()) {
            case R.id.about:
                openAbout();
                break;

            case R.id.rooms:
                openRooms();
                break;

            case R.id.logout:
                confirmLogout();
                break;

            case R.id.blockedDevices:
                openBlockedDevices();
                break;

            case R.id.portForward:
                openPortForward();
                break;

            case R.id.portTrigger:
                openPortTrigger();
                break;

            case R.id.feedback:
                sendFeedback();
                break;

            case R.id.factoryReset:
                confirmFactoryReset();
                break;

            case R.id.restartModem:
                confirmRestartModem();
                break;

            case R.id.setLanguage:
                openSetLanguage();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back button; other items go to the superclass.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
