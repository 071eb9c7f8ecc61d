/*
 * Sends the app registration, login, direct-login and logout requests through the inherited
 * sendRequest and sendSimple calls, parses each JSON result into its response type and stores
 * tokens through DeviceHelper. A successful register stores the register token, which both login
 * calls send in the "ht-app-auth" header via cmHeaders. A successful login stores the login-status
 * token, which logout sends via headers and then clears. So the calls are meant to run in the
 * order register, login, logout. Every request first passes checkConnectivity, which reports
 * problems through the callback and stops the request.
 */
package api.gateway;

import android.content.Context;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.LogoutReq;
import com.sylelin.entities.gateway.LogoutRsp;
import com.sylelin.entities.gateway.RegisterReq;
import com.sylelin.entities.gateway.RegisterRsp;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import device.helper.DeviceHelper;
import device.helper.JsonResultListener;
import device.helper.Logger2;
import security.AddressUtils;
import security.AppCredentials;

import org.json.JSONObject;

class GatewayAuthClient extends GatewayClient {
    // Lazily created singleton (double-checked locking)
    private static volatile GatewayAuthClient instance;
    /**
     * One map is shared by all calls on the singleton. Both header methods overwrite the same
     * "ht-app-auth" key and return this same instance, so a map obtained earlier shows whichever
     * token was written last.
     */
    private Map<String, String> headers = new HashMap<>();

    private GatewayAuthClient() { }

    protected static GatewayAuthClient getInstance() {
        if (instance == null) {
            synchronized(GatewayAuthClient.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if(instance == null)
                    instance = new GatewayAuthClient();
            }
        }
        return instance;
    }

    @Override
    protected Map<String, String> headers(Context context) {
        // This is the login-status token saved by login and loginDirect, and it is sent only by
        // logout.
        headers.put("ht-app-auth", DeviceHelper.getLoginStatusToken(context));
        return headers;
    }

    @Override
    protected Map<String, String> cmHeaders(Context context) {
        // This is the register token saved by register, and it authenticates both login calls.
        headers.put("ht-app-auth", DeviceHelper.getRegisterToken(context));
        return headers;
    }

    void login(final Context context, LoginReq loginReq, final GatewayResponse.Callback<LoginRsp> callback) {
        // A true result means an error was already delivered to the callback, so returning here
        // avoids sending the request as well.
        if (checkConnectivity(context, callback)) return;
        final LoginRsp loginRsp = new LoginRsp();
        JsonResultListener loginResultListener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String json = loginRsp.cleanJson(result.toString());
                // The empty braces make an anonymous subclass, which keeps LoginRsp as the generic
                // argument of its superclass.
                LoginRsp loginResponse = new GenericResponseParser<LoginRsp>() {}.parse(json);
                // The saved token becomes the header value that logout sends.
                DeviceHelper.saveLoginStatusToken(context, loginResponse.token);
                callback.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(int errCode) {
                // Failures carry only the numeric code, and the message is null.
                callback.onError(errCode,null);
            }
        };

        String url = loginRsp.getLoginUrl(context);
        // Only login encrypts the password, and it overwrites the field on the caller's LoginReq
        // object in place.
        loginReq.pswd = AddressUtils.getInstance().encrypt(loginReq.pswd);
        String queryString = loginReq.buildQueryString();
        // Login authenticates with the register token, so it holds a non-empty value only after
        // register has succeeded.
        Map<String, String> headers = cmHeaders(context);
        sendRequest(loginResultListener, 1, url, queryString, headers);
    }

    void loginDirect(final Context context, LoginReq loginReq, final GatewayResponse.Callback<LoginRsp> callback) {
        if (checkConnectivity(context, callback)) return;
        final LoginRsp loginRsp = new LoginRsp();
        JsonResultListener loginResultListener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String json = loginRsp.cleanJson(result.toString());
                LoginRsp loginResponse = new GenericResponseParser<LoginRsp>() {}.parse(json);
                DeviceHelper.saveLoginStatusToken(context, loginResponse.token);
                callback.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(int errCode) {
                callback.onError(errCode,null);
            }
        };

        // loginDirect matches login except that the password is sent exactly as supplied.
        String url = loginRsp.getLoginUrl(context);
        String queryString = loginReq.buildQueryString();
        Map<String, String> headers = cmHeaders(context);

        sendRequest(loginResultListener, 1, url, queryString, headers);
    }

    void logout(final Context context, LogoutReq logoutReq,final GatewayResponse.Callback<LogoutRsp> callback) {
        if (checkConnectivity(context, callback)) return;
        final LogoutRsp logoutRsp = new LogoutRsp();
        JsonResultListener logoutResultListener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String json = logoutRsp.cleanJson(result.toString());
                LogoutRsp logoutResponse = new GenericResponseParser<LogoutRsp>() {}.parse(json);
                callback.onSuccess(logoutResponse);
                // The token is cleared only after the callback returns, so the callback still sees
                // the old stored value.
                DeviceHelper.saveLoginStatusToken(context,"");
            }

            @Override
            public void onFailure(int errCode) {
                callback.onError(errCode,null);
            }
        };

        String url = logoutRsp.getLogoutUrl(context);
        String queryString = logoutReq.buildQueryString();
        Map<String, String> headers = headers(context);

        sendRequest(logoutResultListener, 1, url, queryString, headers);
    }

    void register(final Context context, final GatewayResponse.Callback<RegisterRsp> callback, String appId, String securityKey) {
        if (checkConnectivity(context, callback)) return;
        final RegisterRsp registerRsp = new RegisterRsp();
        JsonResultListener registerResultListener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String json = registerRsp.cleanJson(result.toString());
                RegisterRsp loginResponse = new GenericResponseParser<RegisterRsp>() {}.parse(json);
                DeviceHelper.saveRegisterToken(context, loginResponse.token);
                callback.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(int errCode) {
                callback.onError(errCode,null);
            }
        };

        Logger2.logDetail("AppCertification", "appId "+appId);
        AppCredentials.init(appId, securityKey);
        String url = registerRsp.getRegisterUrl(context);

        // The old register token is wiped before the request is sent, so a failed registration
        // leaves an empty token rather than a stale one.
        DeviceHelper.saveRegisterToken(context, "");
        String queryString = new RegisterReq().buildQueryString();
        // Unlike the other requests, sendSimple is given no header map, because no token exists
        // yet at this point.
        sendSimple(registerResultListener, 1, url, queryString);
    }

    /**
     * A null callback throws NullPointerException. A null context reports code 10005 with an empty
     * message, and a false Wi-Fi check reports code 9997. In both cases the method returns true.
     */
    private <T> boolean checkConnectivity(Context context, GatewayResponse.Callback<T> callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onError(10005,"");
            return true;
        }
        if (!DeviceHelper.isWifiConnected(context)) {
            Logger2.logError(tag, "Lost Wi-Fi Connection");
            callback.onError(9997,"Lost your Internet.");
            return true;
        }
        return false;
    }

}
