package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.RegisterRsp;

import api.gateway.GatewayManager;
import app.gateway.AppPreferences;
import gateway.GatewayStandIn;

import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the screens against the gateway stand-in on the first free loopback address at port 443,
 * (key and trust store: tools/standin-tls.sh), signed in as the app's login screen leaves it, each
 * screen in an activity of its own.
 */
public abstract class GatewayScreenTest {
    private static final String PASSWORD = "standin";
    protected static GatewayStandIn standIn;
    private static String gatewayIp;

    protected Context context;
    protected Activity activity;
    protected final List<Intent> sent = new ArrayList<>();

    @BeforeClass
    public static void startGateway() throws Exception {
        File key = new File("target/standin-tls/standin.p12");
        standIn = GatewayStandIn.fromFile(new File("stubs/gateway/gateway-seed.json"));
        gatewayIp = null;
        for (int i = 1; gatewayIp == null; i++) {
            try {
                standIn.start(InetAddress.getByName("127.0.0." + i), 443, key, PASSWORD.toCharArray());
                gatewayIp = "127.0.0." + i;
            } catch (BindException taken) {
                // another run holds this address
            }
        }
    }

    @AfterClass
    public static void stopGateway() {
        standIn.stop();
    }

    @Before
    public void signIn() {
        standIn.reset();
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        String[] octets = gatewayIp.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(octets[i]);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        Reply<RegisterRsp> registered = new Reply<>();
        GatewayManager.getInstance().register(context, registered, "0", "app-key");
        assertEquals("000", await(registered).errCode);
        LoginReq req = new LoginReq();
        req.name = "cusadmin";
        req.pswd = "4711";
        req.ip = "127.0.0.1";
        Reply<LoginRsp> login = new Reply<>();
        GatewayManager.getInstance().login(context, req, login);
        LoginRsp rsp = await(login);
        AppPreferences.getInstance(context).setUserId(rsp.userID);
        AppPreferences.getInstance(context).setHostId(rsp.hostID);

        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        }, actions());
    }

    /** The navigation actions a test listens for. */
    protected IntentFilter actions() {
        return new IntentFilter();
    }

    protected <T extends Fragment> T show(T fragment) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        activity.setContentView(content);
        activity.getFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
        idle();
        return fragment;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The dialog of the given type the screen has shown, once it is there. */
    protected <T extends DialogFragment> T dialog(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(type.getSimpleName() + " shown", () -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    protected JsonObject state() {
        return standIn.state();
    }

    protected static <T> T await(Reply<T> reply) {
        waitFor("gateway reply", () -> reply.done);
        return reply.value;
    }

    protected static final class Reply<T> implements GatewayResponse.Callback<T> {
        volatile boolean done;
        volatile T value;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(int code, String error) {
            done = true;
        }
    }
}
