/*
 * Runs the startup handshake with the gateway and then sends the user to the login, main or help
 * screen. Each onResume posts MSG_INIT, and its handler registers the device. A successful
 * registration fetches the modem's API version. A matching major version leads to a login status
 * check, and for a logged-in user the login config chooses between LoginActivity and MainActivity.
 * mIsIdle allows one retry per resume: the first failure calls legacyInit and reposts MSG_INIT
 * after five seconds, and a second failure opens HelpActivity.
 */
package com.tallaren.gateway.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetCMVersionRsp;
import com.sylelin.entities.gateway.LoginConfigRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.RegisterRsp;
import com.sylelin.entities.gateway.UpdateUtc8TimeStampReq;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.DebugLogService;

import api.gateway.GatewayManager;

import app.logging.DebugLogConfig;

import app.dialog.AppStatusDialog;

import app.gateway.AppPreferences;

import app.util.AppHelper;
import app.util.CommonUtils;

public class InitActivity extends SubBaseActivity {

    /**
     * The message's what value is never checked; handleMessage starts registration for any
     * message.
     */
    private static final int MSG_INIT = 111;
    /**
     * Delay before the single retry that startPolling schedules: 5 * 1000 = 5000 ms.
     */
    private static final int IDLE_DELAY_MS = 5 * 1000;

    /**
     * Created during construction on the main thread, so it uses that thread's looper and
     * registerDevice runs on the UI thread; pending messages are cleared in onDestroy.
     */
    private final Handler mHandler = new Handler(this::handleMessage);
    private TextView mInfo;

    /**
     * False until the first failed registration in this resume cycle; true means the retry is used
     * up, so the next failure opens help.
     */
    private boolean mIsIdle = false;
    /**
     * Error code passed to HelpActivity when the retry also fails with a coded error;
     * handleErrorCode sets it from the first attempt's code.
     */
    private String mDefaultErrCode = "OtherError";

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing by
     * default.
     */
    private boolean handleMessage(final Message msg) {

        registerDevice();

        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        mInfo = findViewById(R.id.connect);

        // openHelp finishes the activity, and finishing inside onCreate skips onStart and
        // onResume, so no registration is attempted without Wi-Fi.
        if (!isWifiConnected()) {
            openHelp("OtherError");
        }
        startDebugLogService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed MSG_INIT so a retry cannot run registration after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground starts a fresh attempt with its one retry available again.
        mIsIdle = false;
        mHandler.sendEmptyMessage(MSG_INIT);
    }

    private void fetchLoginConfig() {
        GatewayManager.getInstance().getLoginConfig(this, (i, rsp) -> {

            handleLoginConfig(i, rsp);

        });
    }

    private void handleLoginConfig(final int code, final LoginConfigRsp rsp) {

        // A transport failure, a missing body, a code other than "000" or an absent kplgin each
        // send the user to the main screen.
        if (code != 200 || rsp == null || rsp.errCode == null ||
                !rsp.errCode.equals("000") || rsp.kplgin == null) {

            // 無法取得 kplgin 時，先當作沒有開啟 login 機制
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra", "com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
            startActivity(intent);
            finish();
            return;
        }

        // Remember-me is on only for "ON" in any letter case; every other value clears it.
        AppPreferences.getInstance(this).setRememberMe(rsp.kplgin.equalsIgnoreCase("ON"));

        // Only "OFF" requires logging in; "ON" or any unknown value goes to the main screen.
        if (rsp.kplgin.equalsIgnoreCase("OFF")) {
            Intent intent = new Intent(this, LoginActivity.class);

            intent.putExtra("extra", "login");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra", "com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
            startActivity(intent);
            finish();
        }
    }

    private void checkLoginStatus() {

        LoginStatusReq req = new LoginStatusReq();
        req.ip = CommonUtils.getWifiIpAddress(this);
        GatewayManager.getInstance().getLoginStatus(this, req, new GatewayResponse.Callback<LoginStatusRsp>() {
            @Override
            public void onError(final int code, final String errorText) {
                AppHelper.showConnectError(InitActivity.this);
                Intent intent = new Intent(InitActivity.this, LoginActivity.class);
                intent.putExtra("extra", "login");
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(final LoginStatusRsp rsp) {

                // The time update is sent before errCode is checked and its reply is not awaited,
                // so it goes out whenever needUpdTime is "yes" in any letter case, with
                // surrounding spaces trimmed.
                if (rsp != null && !TextUtils.isEmpty(rsp.needUpdTime) &&
                        rsp.needUpdTime.trim().equalsIgnoreCase("YeS")) {
                    // update time

                    final UpdateUtc8TimeStampReq req = new UpdateUtc8TimeStampReq();
                    // Seconds since the Unix epoch as a decimal string, e.g. 1000000000123 ms
                    // gives "1000000000".
                    req.timestamp = "" + (System.currentTimeMillis() / 1000);
                    GatewayManager.getInstance().updateUtc8TimeStamp(InitActivity.this, req, (code, rsp1) -> {
                        // the result is ignored
                    });
                }

                // A missing body or code is treated like a transport error: a connect-error
                // notice, then the login screen.
                if (rsp == null || rsp.errCode == null) {
                    onError(0, "");
                    return;
                } else if (!rsp.errCode.equals("000")) {
                    AppHelper.showErrorToast(InitActivity.this, rsp.errCode, rsp.errMsg);
                    Intent intent = new Intent(InitActivity.this, LoginActivity.class);
                    intent.putExtra("extra", "login");
                    startActivity(intent);
                    finish();
                    return;
                }

                // the customer hasn't loged-in yet, we have to ask him to login.
                if (TextUtils.isEmpty(rsp.userID)) {
                    Intent intent = new Intent(InitActivity.this, LoginActivity.class);
                    intent.putExtra("extra", "login");
                    startActivity(intent);
                    finish();
                } else {
                    // A non-empty userID means a session exists, so both IDs are stored before the
                    // login config decides the next screen.
                    saveHostId(rsp.hostID);
                    saveUserId(rsp.userID);

                    // fetch the login configuration
                    fetchLoginConfig();
                }
            }
        });
    }

    private void showOldModemFirmwareDialog() {
        final AppStatusDialog.DialogType type = AppStatusDialog.DialogType.OldModemFirmwareDetected;
        final AppStatusDialog dialog = AppStatusDialog.newInstance(type);
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Finishing here keeps the init screen from staying under the help screen.
     */
    private void openHelp(final String errCode) {

        final Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("ErrCode", errCode);
        startActivity(intent);
        finish();
    }

    private void registerDevice() {

        final GatewayResponse.Callback<RegisterRsp> callback = new GatewayResponse.Callback<RegisterRsp>() {

            @Override
            public void onError(final int code, final String errorText) {
                // A transport error uses the same single retry as a null response.
                retryOrFail();
            }

            @Override
            public void onSuccess(final RegisterRsp rsp) {
                if (rsp == null || rsp.errCode == null) {
                    retryOrFail();
                    return;
                }

                handleRegisterCode(rsp.errCode);
            }
        };

        final GatewayManager gateway = GatewayManager.getInstance();
        // Registration is asynchronous; the callback above drives every later step.
        gateway.register(InitActivity.this, callback,
            "0", "YOUR_REGISTRATION_TOKEN");
    }

    private void startPolling() {
        // Guard so legacyInit and the delayed retry happen once per resume cycle.
        if (!mIsIdle) {
            mIsIdle = true;
            GatewayManager.getInstance().legacyInit();
            // The delayed MSG_INIT calls registerDevice again after IDLE_DELAY_MS.
            mHandler.sendEmptyMessageDelayed(MSG_INIT, IDLE_DELAY_MS);
        }
    }

    private void retryOrFail() {

        // The first failure (mIsIdle false) schedules a retry; any failure after that ends at
        // HelpActivity with the generic code.
        if (!mIsIdle) {
            startPolling();
        } else {
            // Hides the connecting text before HelpActivity starts.
            if (mInfo.getVisibility() == View.VISIBLE) {
                mInfo.setVisibility(View.GONE);
            }
            openHelp("OtherError");
        }
    }

    private void saveHostId(final String hostId) {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        prefs.setHostId(hostId);
    }

    private void saveUserId(final String userId) {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        prefs.setUserId(userId);
    }

    private void startDebugLogService() {
        final DebugLogConfig config = DebugLogConfig.getInstance(this);
        // Requests the service only when debug logging is enabled and the service's static flag
        // says it is not already running.
        if (config.isEnabled() && !DebugLogService.running) {
            startService(new Intent(this, DebugLogService.class));
        }
    }

    private void showUpdateAppDialog() {
        final AppStatusDialog.DialogType type = AppStatusDialog.DialogType.UpdateYourApplication;
        final AppStatusDialog dialog = AppStatusDialog.newInstance(type);
        dialog.showDialog(getFragmentManager());
    }

    private void checkApiVersion(final String modemVer) {

        final int result = compareVersion(modemVer);
        // If the modem is ahead of the app, the user is asked to update the app. If it is behind
        // or malformed, old firmware is reported. Only a match continues to the login check.
        if (result > 0) {
            showUpdateAppDialog();
        } else if (result == 0) {
            checkLoginStatus();
        } else {
            showOldModemFirmwareDialog();
        }
    }

    private int compareVersion(final String modemVer) {

        // Both versions are cut at their first dot and the major parts compared as strings, e.g.
        // modem "3.0" and app "2.5" give "3".compareTo("2") = 1, so showUpdateAppDialog; modem
        // "2.5" and app "2.1" give 0 and the login check.
        int index = modemVer.indexOf(".");
        // No dot, or a dot at index 0, leaves no major part, which checkApiVersion reports as old
        // firmware.
        if (index <= 0) {
            return -1;
        }

        // e.g. 2 if api version is "2.5"
        final String api = modemVer.substring(0, index);

        final GatewayManager gateway = GatewayManager.getInstance();
        final String appVersion = gateway.getAppVersion();
        index = appVersion.indexOf(".");
        // An app version without a major part returns 1, which asks for an app update.
        if (index <= 0) {
            return 1;
        }

        // e.g. 2 if system version is "2.5"
        final String sys = appVersion.substring(0, index);
        // Only the sign of String.compareTo is used by checkApiVersion.
        return api.compareTo(sys);
    }

    /**
     * errCode is non-null here: onSuccess sends a null errCode to retryOrFail instead.
     */
    private void handleRegisterCode(final String errCode) {

        // "000" moves on to the version check; the four listed codes get coded-error handling; any
        // other code is a plain failure with the single retry.
        switch (errCode) {
            case "000":
                fetchCmVersion();
                break;
            case "998":
            case "011":
            case "021":
            case "022":

                handleErrorCode(errCode);

                break;
            default:
                retryOrFail();
                break;
        }
    }

    private void fetchCmVersion() {

        GatewayManager.getInstance().getCmVersion(this, (i, rsp) -> {

            handleCmVersion(i, rsp);
        });
    }

    private void handleErrorCode(final String errCode) {

        // On the first attempt the code is remembered and the retry used; on the retry the help
        // code is the larger of the remembered and new codes in string order.
        if (!mIsIdle) {
            mDefaultErrCode = errCode;
            retryOrFail();
        } else {
            String newErrCode = mDefaultErrCode;
            // E.g. remembered "011" and new "998" give "998". If the first attempt failed without
            // a code, mDefaultErrCode is still "OtherError", which sorts after every digit code,
            // so help shows "OtherError".
            if (errCode.compareTo(mDefaultErrCode) > 0) {
                // higher priority
                newErrCode = errCode;
            }
            mDefaultErrCode = newErrCode;
            openHelp(newErrCode);
        }
    }

    private void handleCmVersion(final int code, final GetCMVersionRsp rsp) {

        // A non-200 reply goes to updateDisconnectState(false) instead of the retry path.
        if (code != 200) {
            updateDisconnectState(false);
        } else if (rsp == null || rsp.ApiVersion == null) {
            showOldModemFirmwareDialog();
        } else {
            // checkApiVersion may already have started the login check asynchronously; the version
            // is stored whatever the comparison result.
            checkApiVersion(rsp.ApiVersion);

            final AppPreferences prefs = AppPreferences.getInstance(this);
            prefs.setApiVersion(rsp.ApiVersion);
        }
    }
}
