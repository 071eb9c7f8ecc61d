package app.speed;

import static com.weldabex.cloudcheck.sdk.smartifi.SmartifiStandIns.setStatic;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tallaren.gateway.speedtest.smartifi.SmartifiSpeedTest;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestService;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;
import com.tallaren.gateway.speedtest.smartifi.WifiSpeedTest;
import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;
import com.weldabex.cloudcheck.sdk.basictests.LoopbackOnlyProxy;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.SmartifiStandIns;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.db.HealthCheckDao;
import com.tallaren.gateway.start.AppLaunch;
import app.db.RoomDao;
import standin.agent.RouterAgent;
import standin.routerconsole.RouterConsole;

/**
 * The app started (AppLaunch) against all the stand-ins: the gateway, the router agent
 * on 127.0.0.1 and its fixed port with the router console beside it, and the cloud with its
 * speed-test nodes (CloudStandInHarness). The phone's Wi-Fi is loopback: address, router and DNS
 * 127.0.0.x, and the router's row of the neighbour table (which a loopback network lacks) is
 * 127.0.0.1. The Wi-Fi tester's sent-bytes counter, which Robolectric does not keep, grows at
 * 1,250 bytes a millisecond (10 Mbps) while a test runs. SpeedTestService is bound as the app binds
 * it: Robolectric hands the client the binder of a service it built. No connection leaves
 * loopback: any other is sent to a dead loopback proxy and fails the test.
 */
public abstract class SpeedScreenTest extends AppLaunch {
    static final String NODE = "http://node1.speedtest.example/speedtest?l=1000";
    private static final String BSSID = "02:00:00:00:00:a1";

    protected RouterAgent agent;
    private RouterConsole console;
    private DatagramSocket ssdpGuard;
    private final LoopbackOnlyProxy loopbackOnly = new LoopbackOnlyProxy();
    private volatile boolean counting;

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudStandInHarness.start();
    }

    @AfterClass
    public static void releaseCloud() {
        CloudStandInHarness.release();
    }

    /** AppLaunch's Wi-Fi with the router's name, BSSID, signal and link speed the speed screens read. */
    @Override
    protected void connectWifi(String gateway) {
        super.connectWifi(gateway);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setRssi(-48);
        shadowOf(info).setLinkSpeed(300);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = wm.getDhcpInfo().gateway;
        dhcp.ipAddress = 0x0100007F;
        dhcp.dns1 = 0x0100007F;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    @Before
    public void startSpeedStandIns() throws Exception {
        // The SSDP scan must not send: its port is held while the test runs.
        ssdpGuard = waitForPort(() -> new DatagramSocket(new InetSocketAddress(1900)));
        loopbackOnly.install();
        resetSingletons();

        setStatic(WifiIpDiscovery.class, "mWifiIpSystemTableSeeker", (WifiIpDiscovery.WifiIpSystemTableSeeker) bssids -> {
            for (String b : bssids) {
                if (BSSID.equals(b)) {
                    return "127.0.0.1";
                }
            }
            return null;
        });

        waitForPort(() -> {
            ServerSocket probe = new ServerSocket();
            probe.setReuseAddress(true);
            probe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), RouterAgent.DEFAULT_PORT));
            probe.close();
            return probe;
        });
        agent = new RouterAgent(RouterAgent.DEFAULT_PORT);
        agent.defaultTestUrl = NODE;
        console = new RouterConsole(0, "ASUS", "2");
        console.start();
        WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context))
                .setUri("http://127.0.0.1:" + console.getPort());

        counting = true;
        final long start = System.currentTimeMillis();
        Thread counter = new Thread(() -> {
            while (counting) {
                ShadowTrafficStats.setTotalTxBytes((int) (1250 * (System.currentTimeMillis() - start)));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        counter.setDaemon(true);
        counter.start();

        Intent bind = new Intent("com.tallaren.gateway.speedtest.smartifi.SpeedTestService").setPackage(context.getPackageName());
        SpeedTestService service = Robolectric.buildService(SpeedTestService.class, bind).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, SpeedTestService.class), service.onBind(bind));
    }

    @After
    public void stopSpeedStandIns() throws Exception {
        destroyActivities();
        counting = false;
        // A test that failed midway leaves the Wi-Fi tester sending.
        SpeedTestServiceClient.getInstance(context).stopWifiTest();
        SpeedTestServiceClient.getInstance(context).stopSmartifiTest();
        agent.close();
        console.stop();
        ssdpGuard.close();
        resetSingletons();
        ShadowTrafficStats.restoreDefaults();
        loopbackOnly.uninstall();
    }

    /**
     * Runs the main looper, its clock following the wall clock (so the screens' delays and time
     * limits pass as they would), and the SDK's sync service until the condition holds.
     */
    protected void runUntil(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, SyncServiceRunner.runUntilOnWallClock((Application) context, timeoutMs, condition));
    }

    private interface Bind<T> {
        T bind() throws IOException;
    }

    /** A fixed port that another test run on this machine may hold for a while. */
    private static <T> T waitForPort(Bind<T> bind) throws Exception {
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return bind.bind();
            } catch (IOException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    private static void resetSingletons() throws Exception {
        SmartifiStandIns.resetSingletons();
        // The app's test singletons keep the context of the test that made them.
        setStatic(SmartifiSpeedTest.class, "instance", null);
        setStatic(SmartifiSpeedTest.class, "lastResult", null);
        setStatic(WifiSpeedTest.class, "instance", null);
        setStatic(WifiSpeedTest.class, "lastResult", null);
        setStatic(SpeedTestServiceClient.class, "instance", null);
        SpeedTestServiceClient.singleShot = false;
        // The app's DAOs keep the database of the test that opened it.
        RoomDao.getInstance().closeHelper();
        HealthCheckDao.getInstance().closeHelper();
    }
}
