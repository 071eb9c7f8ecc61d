/*
 * Signs in with the typed security code. On success it stores the returned ids and the code in
 * AppPreferences, then asks the gateway to keep the login before going back. The two requests run
 * one after the other: setLoginConfig is sent only from the login success path, and the progress
 * dialog stays up across both. The login button is disabled while a request runs and enabled again
 * on each outcome while the fragment is attached.
 */
package app.devices;

import android.os.Bundle;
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
import com.sylelin.entities.gateway.SetLoginConfigReq;
import com.sylelin.entities.gateway.SetLoginConfigRsp;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;
import app.gateway.AppPreferences;
import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

/**
 * Shown when the reconnect step must sign in again but remember-me is off: the user enters the
 * security code, is signed in and kept signed in (remember-me on, login config "ON"), and goes
 * back to the reconnect step, which can then sign in by itself.
 */
public class KeepLoginFragment extends HealthFragmentBase implements View.OnClickListener {
    private EditText passwordField;
    private TextView errorText;
    private Button loginButton;

    public static KeepLoginFragment newInstance() {
        return new KeepLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keep_login, container, false);
        passwordField = (EditText) rootView.findViewById(R.id.pswd);
        errorText = (TextView) rootView.findViewById(R.id.errMsg);
        loginButton = (Button) rootView.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void login() {
        final String password = passwordField.getText().toString();
        // An empty code is rejected on the phone with a field-specific message, and no request is
        // sent.
        if (TextUtils.isEmpty(password)) {
            errorText.setText(InputValidator.getEmptyFieldError(getActivity(), getString(R.string.security_code)));
            return;
        }
        // Clears any earlier error and blocks repeat taps until a reply arrives.
        errorText.setText("");
        loginButton.setEnabled(false);
        LoginReq request = new LoginReq();
        // The account name is fixed; only the password comes from the user, and the phone's Wi-Fi
        // address is sent with it.
        request.name = "cusadmin";
        request.pswd = password;
        request.ip = CommonUtils.getWifiIpAddress(getActivity());
        showNetworkDialog();
        GatewayManager.getInstance().login(getActivity(), request, new GatewayResponse.Callback<LoginRsp>() {
            @Override
            public void onSuccess(LoginRsp response) {
                if (getActivity() == null) {
                    return;
                }
                // Any reply counts as reaching the gateway, even one that carries a login error.
                broadcastConnected(true);
                if (response != null && "000".equals(response.errCode)) {
                    AppPreferences preferences = AppPreferences.getInstance(getActivity());
                    preferences.setUserId(response.userID);
                    preferences.setHostId(response.hostID);
                    preferences.setRememberMe(true);
                    // The dialog is deliberately left open here, because keepLogin sends the
                    // second request and its callback hides it.
                    preferences.setSecurityCode(password);
                    keepLogin();
                } else {
                    hideNetworkDialog();
                    loginButton.setEnabled(true);
                    // A null body shows the generic server error; otherwise AppHelper turns
                    // errCode and errMsg into the message.
                    errorText.setText(response == null ? getString(R.string.tip_server_error)
                            : AppHelper.getErrorMessage(getActivity(), response.errCode, response.errMsg));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                hideNetworkDialog();
                broadcastConnected(false);
                // A network failure only re-enables the button; no error text is shown.
                loginButton.setEnabled(true);
            }
        });
    }

    private void keepLogin() {
        SetLoginConfigReq request = new SetLoginConfigReq();
        request.kplgin = "ON";
        // The reply is not checked: whatever setLoginConfig returns, onLoginConfigSet goes back.
        GatewayManager.getInstance().setLoginConfig(getActivity(), request, this::onLoginConfigSet);
    }

    private void onLoginConfigSet(int status, SetLoginConfigRsp response) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        loginButton.setEnabled(true);
        // Back closes this screen only after both requests have ended.
        getActivity().onBackPressed();
    }
}
