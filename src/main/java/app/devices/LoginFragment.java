/*
 * Shows a sign-in screen where the user types a security code, sends it to the gateway through
 * GatewayManager, and on success stores the login details in AppPreferences and opens
 * MainActivity. When the view is created it also starts polling the gateway's login status every
 * three seconds through the handler. An "011" status reply sends the user to InitActivity instead.
 * A "003" login reply triggers a second attempt through loginSecondary with the code URL-encoded.
 * The remember-me toggle's selected state decides whether the code is saved and restored, and
 * which keep-login setting is sent before moving on.
 */
package app.devices;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.SetLoginConfigReq;
import com.sylelin.entities.gateway.SetLoginConfigRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import app.gateway.AppPreferences;
import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

import api.gateway.GatewayManager;

import androidx.core.content.ContextCompat;

/**
 * Handles clicks for the show/hide, login and remember-me views by their ids in onClick.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private TextView subTitleView;
    private View errorField;
    private TextView errorMessageView;
    private EditText passwordField; //security code field
    private TextView showButton;
    private TextView rememberMeView;
    private Button loginButton;
    /**
     * Set only in onDestroy; the status-poll callbacks and the handler check it so polling stops
     * once the fragment is destroyed, while the login callbacks rely only on the getActivity()
     * null check.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // One call is enough to keep polling: every status reply, success or error, queues message
        // 0 three seconds later, and the handler calls back into requestLoginStatus.
        requestLoginStatus();

        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        // Must run after initViews, because showTitle goes on to restoreSavedLogin, which writes
        // to the password field and remember-me view that initViews looks up.
        showTitle();
        return rootView;

    }

    private void initViews() {
        setHasOptionsMenu(true);
        // The action bar is hidden for this screen; getActionBar can return null, hence the check.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        titleView = (TextView) rootView.findViewById(R.id.title);
        subTitleView = (TextView) rootView.findViewById(R.id.subTitle);
        errorField = rootView.findViewById(R.id.errField);
        errorMessageView = (TextView) rootView.findViewById(R.id.errMsg);
        TextView tipView = (TextView) rootView.findViewById(R.id.tip);

        passwordField = (EditText) rootView.findViewById(R.id.pswd);
        passwordField.setFocusable(true);
        passwordField.requestFocus();
        showButton = (TextView) rootView.findViewById(R.id.show);
        showButton.setOnClickListener(this);
        showButton.setSelected(false);
        rememberMeView = (TextView) rootView.findViewById(R.id.rememberMe);
        rememberMeView.setOnClickListener(this);
        // This default is overwritten right away by restoreSavedLogin with the stored preference.
        rememberMeView.setSelected(true);

        loginButton = (Button) rootView.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        FontManager.getInstance(getActivity()).applySemibold(titleView);
        FontManager.getInstance(getActivity()).applySemibold(errorMessageView);
        FontManager.getInstance(getActivity()).applySemibold(tipView);
    }


    /**
     * Keeps the toggle's selected flag and its icon in step with the stored preference, because
     * the selected flag alone later drives saveRememberedPassword and the keep-login value in
     * requestSetLoginConfig.
     */
    private void restoreSavedLogin() {
        if (isRememberMeSaved()) {
            String savedPassword = getSavedPassword();
            passwordField.setText(savedPassword);
            rememberMeView.setSelected(true);
            updateRememberIcon(true);
        } else {
            passwordField.setText("");
            rememberMeView.setSelected(false);
            updateRememberIcon(false);
        }
    }

    private void showTitle() {
        titleView.setText(getString(R.string.sign_in_to, getString(R.string.app_name)));
        restoreSavedLogin();
    }

    /**
     * The subtitle and error area swap places, and the message is wrapped in the tip_try_again
     * format string.
     */
    private void showError(String message) {
        subTitleView.setVisibility(View.GONE);
        errorField.setVisibility(View.VISIBLE);
        errorMessageView.setText(getString(R.string.tip_try_again, message));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show:
                togglePasswordVisibility();
                break;
            case R.id.login:
                login();
                break;
            case R.id.rememberMe:
                toggleRememberMe();
                break;
        }
    }

    /**
     * The show button's selected flag means the code is currently visible. The font is applied
     * again after setInputType because changing the input type can reset the typeface, and the
     * cursor is moved back to the end of the text.
     */
    private void togglePasswordVisibility() {
        if (showButton.isSelected()) {
            showButton.setText(R.string.show);
            showButton.setSelected(false);
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            FontManager.getInstance(getActivity()).applyMedium(passwordField);
            passwordField.setSelection(passwordField.getText().length());
        } else {
            showButton.setText(R.string.hide);
            showButton.setSelected(true);
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            FontManager.getInstance(getActivity()).applyMedium(passwordField);
            passwordField.setSelection(passwordField.getText().length());
        }
    }

    private void updateRememberIcon(boolean on) {
        if (on) {
            rememberMeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.tumbler_on), null, null, null);
        } else {
            rememberMeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.tumbler_off), null, null, null);
        }
    }

    /**
     * Only changes the view state; nothing is written to preferences until a login succeeds.
     */
    private void toggleRememberMe() {
        if (rememberMeView.isSelected()) {
            updateRememberIcon(false);
            rememberMeView.setSelected(false);
        } else {
            updateRememberIcon(true);
            rememberMeView.setSelected(true);
        }
    }

    /**
     * The button stays disabled while a request is in flight to block repeat submissions. Every
     * outcome re-enables it, but on "003" that happens only in retryLogin's callback.
     */
    private void login() {
        loginButton.setEnabled(false);
        final String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            String emptyTip = InputValidator.getEmptyFieldError(getActivity(), getString(R.string.security_code));
            showError(emptyTip);
            loginButton.setEnabled(true);
            return;
        }
        // The login uses a fixed account name, the raw code as typed, and the device's Wi-Fi IP
        // address.
        LoginReq request = new LoginReq();
        request.name = "cusadmin";
        request.pswd = password;
        request.ip = CommonUtils.getWifiIpAddress(getActivity());

        // The dialog stays up on the "000" path until onLoginConfigSet hides it, and on the "003"
        // path until retryLogin's callback does.
        showNetworkDialog();
        GatewayManager.getInstance().login(getActivity(), request, new GatewayResponse.Callback<LoginRsp>() {
            @Override
            public void onSuccess(LoginRsp response) {
                Activity activity = getActivity();
                // A null activity means the fragment is detached; the reply is dropped because
                // there is no UI left to update.
                if (activity == null) {
                    return;
                }
                broadcastConnected(true);
                // "000" saves the code and moves on to the config request, "003" retries once, and
                // any other code, or a reply with no code, shows an error and re-enables the form.
                if (response != null && response.errCode != null) {
                    if (response.errCode.equals("000")) {
                        loginButton.setEnabled(true);
                        rememberPassword(password);
                        requestSetLoginConfig(response.userID, response.hostID);
                    } else if (response.errCode.equals("003")) {
                        retryLogin(password);
                    } else {
                        hideNetworkDialog();
                        loginButton.setEnabled(true);
                        showError(AppHelper.getErrorMessage(getActivity(), response.errCode, response.errMsg));
                    }
                } else {
                    hideNetworkDialog();
                    loginButton.setEnabled(true);
                    String serverError = getActivity().getString(R.string.tip_server_error);
                    showError(serverError);
                }
            }

            @Override
            public void onError(int errorCode, String responseStr) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // A failed request only resets the dialog and button and broadcasts the
                // disconnected state; no error text is shown on screen.
                broadcastConnected(false);
                hideNetworkDialog();
                loginButton.setEnabled(true);
            }
        });

    }

    /**
     * Navigation to MainActivity happens whatever status code or response the config call returns.
     */
    private void onLoginConfigSet(String userId, String hostId, int statusCode, SetLoginConfigRsp response) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideNetworkDialog();
        goToMain(userId, hostId);
    }

    private void requestSetLoginConfig(final String userId, final String hostId) {
        SetLoginConfigReq request = new SetLoginConfigReq();
        // The keep-login value reflects the toggle's state when this request is built, after the
        // login has succeeded.
        request.kplgin = rememberMeView.isSelected() ? "ON" : "OFF";
        GatewayManager.getInstance().setLoginConfig(getActivity(), request, (statusCode, response)
                -> onLoginConfigSet(userId, hostId, statusCode, response));
    }

    /**
     * Returns "" when remember-me is off, so the field is never filled with a stale code.
     */
    private String getSavedPassword() {
        return isRememberMeSaved() ? AppPreferences.getInstance(getActivity()).getSecurityCode() : "";
    }

    private void rememberPassword(String password) {
        saveRememberedPassword(password);
    }

    /**
     * The second attempt sends the URL-encoded code through loginSecondary. Unlike the first
     * attempt, it hides the dialog and re-enables the button before looking at the reply, and any
     * code other than "000", including another "003", is shown as an error rather than retried.
     */
    private void retryLogin(final String password) {
        LoginReq request = new LoginReq();
        request.name = "cusadmin";
        request.pswd = CommonUtils.urlEncode(password);
        request.ip = CommonUtils.getWifiIpAddress(getActivity());
        GatewayManager.getInstance().loginSecondary(getActivity(), request, new GatewayResponse.Callback<LoginRsp>() {
            @Override
            public void onSuccess(LoginRsp response) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                loginButton.setEnabled(true);
                hideNetworkDialog();
                broadcastConnected(true);
                if (response != null && response.errCode != null) {
                    if (response.errCode.equals("000")) {
                        // The raw, unencoded code is stored, so a later restore shows exactly what
                        // the user typed.
                        rememberPassword(password);
                        requestSetLoginConfig(response.userID, response.hostID);
                    } else {
                        showError(AppHelper.getErrorMessage(getActivity(), response.errCode, response.errMsg));
                    }
                } else {
                    String serverError = getActivity().getString(R.string.tip_server_error);
                    showError(serverError);
                }
            }

            @Override
            public void onError(int errorCode, String responseStr) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                loginButton.setEnabled(true);
                hideNetworkDialog();
                broadcastConnected(false);
            }
        });

    }

    /**
     * Finishing the host activity keeps the back button from returning to the login screen.
     */
    private void goToInit() {
        Intent intent = new Intent(getActivity(), InitActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The user and host ids are stored before MainActivity starts, so they are already in
     * preferences when it opens.
     */
    private void goToMain(String userId, String hostId) {
        saveUserId(userId);
        saveHostId(hostId);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("extra", "com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Both the null-activity check and the destroyed check guard each reply. On "011" goToInit
     * runs, but the next poll is still queued; it is skipped only once destroyed has been set.
     */
    private void requestLoginStatus() {
        LoginStatusReq request = new LoginStatusReq();
        request.ip = CommonUtils.getWifiIpAddress(getActivity());
        GatewayManager.getInstance().getLoginStatus(getActivity(), request, new GatewayResponse.Callback<LoginStatusRsp>() {
            @Override
            public void onSuccess(LoginStatusRsp response) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                broadcastConnected(true);

                if (response != null && response.errCode != null && response.errCode.equals("011")) {
                    AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
                    goToInit();
                }

                handler.sendEmptyMessageDelayed(0, 3000L);
            }

            @Override
            public void onError(int errorCode, String responseStr) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                broadcastConnected(false);

                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        });

    }

    private void saveUserId(String userId) {
        AppPreferences.getInstance(getActivity()).setUserId(userId);
    }

    private void saveHostId(String hostId) {
        AppPreferences.getInstance(getActivity()).setHostId(hostId);
    }

    /**
     * A null code is stored as "". When the toggle is off, the stored code is cleared so an
     * earlier saved code does not linger.
     */
    private void saveRememberedPassword(String securityCode) {
        if (rememberMeView.isSelected()) {
            AppPreferences.getInstance(getActivity()).setRememberMe(true);
            AppPreferences.getInstance(getActivity()).setSecurityCode(securityCode == null ? "" : securityCode);
        } else {
            AppPreferences.getInstance(getActivity()).setRememberMe(false);
            AppPreferences.getInstance(getActivity()).setSecurityCode("");
        }
    }

    private boolean isRememberMeSaved() {
        return AppPreferences.getInstance(getActivity()).isRememberMe();
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Only
     * message 0 is used, and returning true marks every message as handled.
     */
    private final Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                if (!destroyed) {
                    requestLoginStatus();
                }
                break;
        }
        return true;
    });

    /**
     * Only the flag is set here; a poll message already queued still fires, but the handler then
     * skips the request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

}
