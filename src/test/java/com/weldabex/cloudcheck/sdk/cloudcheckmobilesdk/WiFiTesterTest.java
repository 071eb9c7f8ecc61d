/*
 * Tests WiFiTester and AutomatedWifiTester on the loopback Wi-Fi. The listener records speeds and
 * event strings into copy-on-write lists, so they can be written from whatever thread the tester
 * reports on and read by the test thread. countTenMbps starts a background thread that keeps
 * ShadowTrafficStats moving for the length of a test. tearDown stops that thread and restores the
 * shadow's defaults, so one test's counter does not carry into the next.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import com.weldabex.cloudcheck.sdk.basictests.LoopbackWifi;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedWifiTesterListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi tester as the app's Wi-Fi speed screen uses it. Its UDP stream goes to the shadowed
 * gateway, 127.0.0.1; the device's transmitted-bytes counter, which Robolectric does not keep, is
 * advanced at a known rate (1,250 bytes a millisecond: 10 Mbps).
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiTesterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Float> speeds = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Read by the counter thread on every pass. Clearing it in tearDown ends that thread, and each
     * test instance has its own flag.
     */
    private volatile boolean counting = true;

    /**
     * Each speed report adds an event string with the SSID and BSSID the tester passed.
     */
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

    /** Advances the transmitted-bytes counter by 1,250 bytes per elapsed ms (10 Mbps) while the test runs. */
    private void countTenMbps() {
        final long start = System.currentTimeMillis();
        Thread counter = new Thread(() -> {
            while (counting) {
                // Holds the total since start; for example, 800 ms after start the counter reads
                // 1,000,000 bytes. The int cast holds for about 1,718 s (2,147,483,647 / 1250),
                // well past any test timeout.
                ShadowTrafficStats.setTotalTxBytes((int) (1250 * (System.currentTimeMillis() - start)));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt ends the counter thread as well as the flag does.
                    return;
                }
            }
        });
        counter.start();
    }

    @Test
    public void reportsTheSpeedEverySecondUntilStopped() throws Exception {
        LoopbackWifi.connect(app);
        countTenMbps();
        WiFiTester tester = tester();

        tester.start();
        // Three reports are awaited before stopping, so the last speed comes from a steady run.
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> speeds.size() >= 3));
        tester.stop();
        // The condition never holds, so each call simply pumps for the full 1.5 s. The first call
        // lets any report already under way land; the count is then taken and compared after the
        // second.
        SyncServiceRunner.runUntil(app, 1500, () -> false);
        int reported = speeds.size();
        SyncServiceRunner.runUntil(app, 1500, () -> false);

        assertEquals("start", events.get(0));
        // the SSID as WifiInfo gives it, in quotes
        assertEquals("speed \"" + LoopbackWifi.SSID + "\" " + LoopbackWifi.BSSID, events.get(1));
        assertTrue(events.contains("stop"));
        assertEquals("no speed after stop", reported, speeds.size());
        float last = speeds.get(speeds.size() - 1);
        // Accepts 5 to 15 around the 10 Mbps the counter feeds.
        assertTrue("speed " + speeds, last > 5 && last < 15);
    }

    @Test
    public void automatedRunWritesEachSpeedToTheCsv() throws Exception {
        LoopbackWifi.connect(app);
        countTenMbps();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        final String[] completed = new String[1];
        AutomatedWifiTester automated = TesterFactory.createAutomatedWiFiTester(app, "customer", "secret", true);

        // Asks for 3 tests; progress reports 1, 2 and 3, and the last CSV row starts with "3,".
        automated.run(3, new AutomatedWifiTesterListener() {
            @Override public void onProgress(int i) { progress.add(i); }
            @Override public void onCompletedTests(String path) { completed[0] = path; }
            @Override public void onError(Exception e) { throw new AssertionError(e); }
        });
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> completed[0] != null));

        assertEquals(Arrays.asList(1, 2, 3), progress);
        assertEquals(automated.getFilePath(), completed[0]);
        List<String> lines = Files.readAllLines(new File(completed[0]).toPath());
        assertTrue(lines.toString(), lines.get(0).startsWith("SSID: ") && lines.get(0).contains(LoopbackWifi.SSID));
        assertTrue(lines.toString(), lines.contains("#,Wifi Speed Test (Mbps),Wifi Link Speed (Mbps)"));
        assertTrue(lines.toString(), lines.get(lines.size() - 1).startsWith("3,"));
        // The last row's final column, the link speed, reads 300.0.
        assertTrue(lines.toString(), lines.get(lines.size() - 1).endsWith(",300.0"));
    }

    @Test
    public void automatedRunReportsACsvThatCannotBeOpened() {
        // Any existing file is deleted and a directory made under the CSV's name, so opening the
        // CSV for writing fails.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Android_AutomatedWiFiTestResults.csv");
        csv.delete();
        assertTrue(csv.mkdirs());
        final Exception[] error = new Exception[1];
        TesterFactory.createAutomatedWiFiTester(app, "customer", "secret", true).run(1, new AutomatedWifiTesterListener() {
            @Override public void onProgress(int i) { }
            @Override public void onCompletedTests(String path) { fail("completed with no file: " + path); }
            @Override public void onError(Exception e) { error[0] = e; }
        });
        // No runner pumping happens here, so the error must reach onError before run returns.
        assertTrue(String.valueOf(error[0]), error[0] instanceof FileNotFoundException);
    }

    @Test
    public void doesNotStartOffWifi() {
        LoopbackWifi.cellularOnly(app);
        WiFiTester tester = tester();
        try {
            // start throws before onStart fires, so no event is recorded.
            tester.start();
            fail("started on cellular data");
        } catch (WifiNotConnectedException expected) {
            assertTrue(events.isEmpty());
        }
    }
}
