package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.weldabex.cloudcheck.sdk.basictests.LoopbackWifi;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi tester as the app's Wi-Fi speed screen uses it. Its UDP stream goes to the shadowed
 * gateway, 127.0.0.1; the device's transmitted-bytes counter, which Robolectric does not keep, is
 * advanced at a known rate (12,500 bytes every 10 ms: 10 Mbps).
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiTesterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Float> speeds = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile boolean counting = true;

    private final WiFiResultListener listener = new WiFiResultListener() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onSpeed(float speed, String ssid, String bssid, int rssi, int level) {
            speeds.add(speed);
            events.add("speed " + ssid + " " + bssid);
        }
        @Override public void onStop() { events.add("stop"); }
    };

    @After
    public void tearDown() {
        counting = false;
        ShadowTrafficStats.restoreDefaults();
    }

    private WiFiTester tester() {
        WiFiTester tester = TesterFactory.createWiFiTester(app, "customer", "secret", true);
        tester.initialize(app, "test.app", null, "", null);
        tester.setResultListener(listener);
        return tester;
    }

    @Test
    public void reportsTheSpeedEverySecondUntilStopped() throws Exception {
        LoopbackWifi.connect(app);
        Thread counter = new Thread(() -> {
            int bytes = 0;
            while (counting) {
                bytes += 12500;
                ShadowTrafficStats.setTotalTxBytes(bytes);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        counter.start();
        WiFiTester tester = tester();

        tester.start();
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> speeds.size() >= 3));
        tester.stop();
        SyncServiceRunner.runUntil(app, 1500, () -> false);
        int reported = speeds.size();
        SyncServiceRunner.runUntil(app, 1500, () -> false);

        assertEquals("start", events.get(0));
        // the SSID as WifiInfo gives it, in quotes
        assertEquals("speed \"" + LoopbackWifi.SSID + "\" " + LoopbackWifi.BSSID, events.get(1));
        assertTrue(events.contains("stop"));
        assertEquals("no speed after stop", reported, speeds.size());
        float last = speeds.get(speeds.size() - 1);
        assertTrue("speed " + speeds, last > 5 && last < 15);
    }

    @Test
    public void doesNotStartOffWifi() {
        LoopbackWifi.cellularOnly(app);
        WiFiTester tester = tester();
        try {
            tester.start();
            fail("started on cellular data");
        } catch (WifiNotConnectedException expected) {
            assertTrue(events.isEmpty());
        }
    }
}
