package com.tallaren.gateway.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import api.gateway.GatewayManager;
import app.devices.OverviewFragment;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.RegisterRsp;
import com.sylelin.entities.gateway.SetLoginConfigReq;
import device.helper.DeviceHelper;
import gateway.GatewayStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the app as a phone would: the gateway stand-in on the first free 127.0.0.x:443 (key and
 * trust store from tools/standin-tls.sh), the Wi-Fi's
 * gateway, netmask, DNS and own address set to loopback ones, then SylelinApp (the manifest's
 * application) and the launcher InitActivity; each activity the app starts is started in turn.
 */
public abstract class AppLaunch {
    private static final String PASSWORD = "standin";
    private static final File SEED = new File("stubs/gateway/gateway-seed.json");
    protected static GatewayStandIn standIn;
    protected static String gatewayIp;

    protected Context context;
    /** The activity on top: the last one the app started. */
    protected Activity current;
    protected ActivityController<? extends Activity> controller;
    /** The main screen, once a test has started the app as far as it. */
    protected MainActivity main;
    /** Every activity a test started: each is destroyed after it, so none listens on in the next. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIn = GatewayStandIn.fromFile(SEED);
        gatewayIp = serve(standIn);
    }

    /** Serves the stand-in at port 443 of the first free 127.0.0.x; returns that address. */
    protected static String serve(GatewayStandIn gateway) throws Exception {
        File key = new File("target/standin-tls/standin.p12");
        for (int i = 1; ; i++) {
            try {
                gateway.start(InetAddress.getByName("127.0.0." + i), 443, key, PASSWORD.toCharArray());
                return "127.0.0." + i;
            } catch (BindException taken) {
                // another run holds this address
            }
        }
    }

    /** The stand-in's usual seed, to change before a stand-in is made of it. */
    protected static JsonObject seed() throws IOException {
        return seed(SEED);
    }

    /** The seed in the given file, to change before a stand-in is made of it. */
    protected static JsonObject seed(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The seed with one value changed. */
    protected static JsonObject seedWith(String object, String key, String value) throws IOException {
        JsonObject seed = seed();
        seed.getAsJsonObject(object).addProperty(key, value);
        return seed;
    }

    @After
    public void destroyActivities() {
        for (ActivityController<? extends Activity> each : started) {
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
        started.clear();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIn.stop();
    }

    @Before
    public void connectWifi() {
        standIn.reset();
        context = RuntimeEnvironment.getApplication();
        // a fresh install: the client's token store is process-wide and outlives a test
        DeviceHelper.saveLoginStatusToken(context, "");
        DeviceHelper.saveRegisterToken(context, "");
        connectWifi(gatewayIp);
    }

    /** The phone on a Wi-Fi whose DHCP gateway is the given loopback address. */
    protected void connectWifi(String gateway) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = address(gateway);
        dhcp.ipAddress = address("127.0.0.1");
        dhcp.netmask = address("255.0.0.0");
        dhcp.dns1 = address("127.0.0.1");
        dhcp.serverAddress = dhcp.gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * A sign-in from this phone in an earlier run, with remember-me "ON" or "OFF": the gateway
     * holds the session and the keep-login setting.
     */
    protected void signInEarlier(String keepLogin) {
        Reply<RegisterRsp> registered = new Reply<>();
        GatewayManager.getInstance().register(context, registered, "0", "app-key");
        waitFor("the registration", () -> registered.done);
        LoginReq req = new LoginReq();
        req.name = "cusadmin";
        req.pswd = "4711";
        req.ip = "127.0.0.1";
        Reply<LoginRsp> login = new Reply<>();
        GatewayManager.getInstance().login(context, req, login);
        waitFor("the sign-in", () -> login.done);
        SetLoginConfigReq config = new SetLoginConfigReq();
        config.kplgin = keepLogin;
        boolean[] set = new boolean[1];
        GatewayManager.getInstance().setLoginConfig(context, config, (code, rsp) -> set[0] = true);
        waitFor("the keep-login setting", () -> set[0]);
    }

    /** Collects one callback of the gateway client, in either of its two callback forms. */
    public static final class Reply<T> implements GatewayResponse.Callback<T> {
        public volatile boolean done;
        public volatile int code = 200;
        public volatile T value;
        public volatile String error;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(int code, String error) {
            this.code = code;
            this.error = error;
            done = true;
        }

        public void set(int code, T response) {
            this.code = code;
            value = response;
            done = true;
        }
    }

    /** An IPv4 address as DhcpInfo holds it (first octet in the low byte). */
    private static int address(String dotted) {
        String[] octets = dotted.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(octets[i]);
        }
        return value;
    }

    /** Signed in earlier with remember-me on, the app started until the overview shows. */
    protected MainActivity startSignedIn() {
        signInEarlier("ON");
        main = launch(MainActivity.class);
        waitFor("the overview", () -> content() instanceof OverviewFragment);
        return main;
    }

    /** The screen in the main screen's content area. */
    protected Fragment content() {
        return content(main);
    }

    /** The screen in the given main screen's content area. */
    protected static Fragment content(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.fragment_Content);
    }

    /** The text of a view on the screen in the content area. */
    protected String text(int id) {
        return ((TextView) content().getView().findViewById(id)).getText().toString();
    }

    /** Starts the launcher and follows the app until the given activity class is on top. */
    protected <T extends Activity> T launch(Class<T> until) {
        controller = Robolectric.buildActivity(InitActivity.class, new Intent(context, InitActivity.class)).setup();
        started.add(controller);
        current = controller.get();
        return follow(until);
    }

    /** Lets the app run, starting each activity it asks for, until one of the class is on top. */
    protected <T extends Activity> T follow(Class<T> until) {
        waitFor(() -> "a " + until.getSimpleName() + " (on top: " + current + ")", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            return until.isInstance(current);
        });
        return until.cast(current);
    }

    private void start(Intent next) {
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            if (type.isInstance(current) && !current.isFinishing()) {
                // singleTask: the running one gets the intent
                controller.newIntent(next);
                return;
            }
            ActivityController<? extends Activity> previous = controller;
            controller = Robolectric.buildActivity(type, next).setup();
            started.add(controller);
            current = controller.get();
            if (previous != null && previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, the clock moving on 100 ms (delayed retries come due). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and the app's requests to the stand-ins) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(() -> what, condition);
    }

    private static void waitFor(Supplier<String> what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what.get() + " within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The shown dialog fragment of the activity's platform fragment manager, or null. */
    protected static DialogFragment shownDialog(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The texts a user sees: the activity's window, then a dialog shown over it. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        DialogFragment dialog = shownDialog(activity);
        if (dialog != null) {
            collect(dialog.getDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window (and a dialog over it) into a PNG file. */
    protected static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        DialogFragment dialog = shownDialog(activity);
        if (dialog != null) {
            View dialogView = dialog.getDialog().getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                    (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
