package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.sdk.basictests.LoopbackOnlyProxy;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.agent.RouterAgent;
import standin.routerconsole.RouterConsole;

/**
 * The machine the SDK runs on in these tests: a connected Wi-Fi whose router is this machine
 * (127.0.0.1), the router agent stand-in on its fixed port and the router console stand-in on a
 * free port, which WifiIpManager is pointed at through setUri.
 *
 * The SSDP scan must never send: UDP 1900 is held (without address reuse) while a test runs, so
 * the scan's bind fails before anything is sent. Every TCP or HTTP connection to an address off
 * loopback (the SDK's fixed router address among them) is sent to a dead loopback proxy instead,
 * and stop() fails the test if there was one. The ARP table of a loopback network has no row
 * for the router, so the address check reads this table instead: one row, 127.0.0.1.
 */
public final class SmartifiStandIns {

    static final String BSSID = "02:00:00:00:00:a1";
    private static final String ARP_ROW = "127.0.0.1  0x1  0x2  02:00:00:00:00:a1  *  wlan0";

    final Context context = RuntimeEnvironment.getApplication();
    RouterAgent agent;
    RouterConsole console;
    private DatagramSocket ssdpGuard;
    private final LoopbackOnlyProxy loopbackOnly = new LoopbackOnlyProxy();

    void start(boolean withAgent) throws Exception {
        try {
            ssdpGuard = new DatagramSocket(new InetSocketAddress(1900));
        } catch (SocketException e) {
            fail("UDP 1900 must be free to keep the SSDP scan from sending: " + e);
        }
        loopbackOnly.install();
        resetSingletons();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(cm).setActiveNetworkInfo(wifiInfo);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        int loopback = ByteBuffer.wrap(new byte[]{127, 0, 0, 1}).order(ByteOrder.LITTLE_ENDIAN).getInt();
        dhcp.gateway = loopback;
        dhcp.ipAddress = loopback;
        dhcp.netmask = ByteBuffer.wrap(new byte[]{(byte) 255, (byte) 255, (byte) 255, 0}).order(ByteOrder.LITTLE_ENDIAN).getInt();
        shadowOf(wifi).setDhcpInfo(dhcp);

        setStatic(WifiIpDiscovery.class, "mWifiIpSystemTableSeeker", (WifiIpDiscovery.WifiIpSystemTableSeeker) bssids ->
                Arrays.stream(bssids).anyMatch(ARP_ROW::contains) ? "127.0.0.1" : null);

        // The SDK reaches the agent on its fixed port only; wait while another run on this machine holds it.
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket()) {
                probe.setReuseAddress(true);
                probe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), RouterAgent.DEFAULT_PORT));
                break;
            } catch (IOException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        if (withAgent) {
            agent = new RouterAgent(RouterAgent.DEFAULT_PORT);
        }
        console = new RouterConsole(0, "ASUS", "2");
        console.start();
        WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context))
                .setUri("http://127.0.0.1:" + console.getPort());
    }

    void stop() throws Exception {
        if (agent != null) {
            agent.close();
        }
        if (console != null) {
            console.stop();
        }
        if (ssdpGuard != null) {
            ssdpGuard.close();
        }
        resetSingletons();
        loopbackOnly.uninstall();
    }

    /**
     * Runs the main looper, its clock following the wall clock (so the SDK's delays pass as they
     * would), and the SDK's sync service until the condition holds; commands run on their own threads.
     */
    static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        assertTrue("Timed out", SyncServiceRunner.runUntilOnWallClock(RuntimeEnvironment.getApplication(), timeoutMs, condition));
    }

    /** Lets the SDK look for the agent; returns what its listener was told. */
    String discover(Smartifi smartifi) throws InterruptedException {
        StringBuilder told = new StringBuilder();
        smartifi.discoverAgent(new AgentDiscoveryListener() {
            @Override
            public void onAgentPresent() {
                told.append("present");
            }

            @Override
            public void onAgentNotPresent() {
                told.append("not present");
            }

            @Override
            public void onError(SmartifiException e) {
                told.append("error: ").append(e.getMessage());
            }
        });
        waitFor(() -> told.length() > 0, 60000);
        return told.toString();
    }

    /** Forgets the SDK's singletons, which keep the context and state of the test that made them. */
    public static void resetSingletons() throws Exception {
        ActionController.INSTANCE.reset();
        WifiIpManager.sharedInstance = null;
        setStatic(WifiDeviceManager.class, "sharedInstance", null);
        setStatic(AgentPresenceManager.class, "sharedInstance", null);
        setStatic(StoreManager.class, "sharedInstance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
