/*
 * Singleton entry point that fixes the client to GatewayAuthClient and adds login, secondary
 * login, logout and registration to the inherited gateway operations. Like the inherited methods,
 * each of these builds the shared Volley queue on first use, passes it to the client, then
 * delegates, so everything sends through one queue. Every getInstance call is also counted and
 * logged.
 */
package api.gateway;

import android.content.Context;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.LogoutReq;
import com.sylelin.entities.gateway.LogoutRsp;
import com.sylelin.entities.gateway.RegisterRsp;
import com.sylelin.net.comment.Settings;

import device.helper.DeviceHelper;
import device.helper.Logger2;

import com.android.volley.toolbox.Volley;

import java.util.concurrent.atomic.AtomicInteger;

public class GatewayManager extends GatewayClientBase {

    private static GatewayManager instance;

    /**
     * Counts getInstance calls, not network requests. AtomicInteger keeps increments from
     * different threads from being lost.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    private GatewayManager() {
        // singleton
    }

    /**
     * Counting happens before the null check, so every call increments the counter, the first one
     * included. The unlocked check skips the lock once the instance exists.
     */
    public static GatewayManager getInstance() {
        countRequest();
        if (instance == null) {
            synchronized (GatewayManager.class) {
                if (instance == null) {
                    // Runs once, inside the lock, just before the single instance is constructed.
                    Settings.getVersionInfo();
                    instance = new GatewayManager();
                }
            }
        }
        return instance;
    }

    private static void countRequest() {
        requestCounter.getAndIncrement();
        Logger2.logBasic("Acme:MywebWraper", "net quest times : " + requestCounter);
    }

    /**
     * The covariant GatewayAuthClient return type lets the methods below call login, loginDirect,
     * logout and register without a cast.
     */
    @Override
    GatewayAuthClient createClient() {
        return GatewayAuthClient.getInstance();
    }

    public String getGatewayIp(Context context) {
        return DeviceHelper.getGatewayIp(context);
    }

    public String getAppVersion() {
        return DeviceHelper.getVersion();
    }

    public void login(Context context, LoginReq req, GatewayResponse.Callback<LoginRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayAuthClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.login(context, req, callback);
    }

    /**
     * Delegates to loginDirect, not login.
     */
    public void loginSecondary(Context context, LoginReq req, GatewayResponse.Callback<LoginRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayAuthClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.loginDirect(context, req, callback);
    }

    public void logout(Context context, LogoutReq req, GatewayResponse.Callback<LogoutRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayAuthClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.logout(context, req, callback);
    }

    /**
     * userName and password go straight to the client; no request object is built here.
     */
    public void register(Context context, GatewayResponse.Callback<RegisterRsp> callback,
                         String userName, String password) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayAuthClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.register(context, callback, userName, password);
    }

    @Deprecated
    public void legacyInit() {
    }
}
