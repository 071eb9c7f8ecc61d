/*
 * Drives BroadbandTester and AutomatedBroadbandTester through their public calls, then checks both
 * what the listeners received and what CloudStandIn recorded. Each test gets the harness started
 * and LoopbackWifi connected in setUp, and most then go through initialized(), which wires one
 * Recorder into every listener slot. The SDK's work goes out as started services and main-looper
 * callbacks that Robolectric does not run by itself. So every test makes one SDK call and then
 * pumps SyncServiceRunner.runUntil until the expected callback field is set or its timeout passes.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cloudcheck.CloudStandIn;

import com.google.gson.JsonObject;
import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;
import com.weldabex.cloudcheck.sdk.basictests.LoopbackWifi;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.RunTestException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.Comment;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.FinalResult;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedBroadbandTesterListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The broadband tester through its public calls, against the cloud and speed-node stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTesterTest {
    private Application app;
    private CloudStandIn standIn;
    /**
     * JUnit builds a fresh test instance for each test method, so each test starts with a new
     * Recorder whose fields are unset.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Receives the initialization, progress and exception callbacks in one object. The fields are
     * volatile because callbacks can come from the worker thread SyncServiceRunner starts while
     * the test thread polls them. The float readings start at -1 so an unreported value fails the
     * later checks of >= 0 or > 0.
     */
    static class Recorder implements InitializationListener, TestResultListener, ExceptionHandler {
        volatile List<TestNode> nodes;
        volatile float latency = -1, download = -1, upload = -1, wifiPing = -1, wifiSpeed = -1;
        volatile FinalResult finalResult;
        final List<CloudcheckException> errors = new ArrayList<>();

        @Override public void onReady(List<TestNode> nodes) { this.nodes = nodes; }
        @Override public void onWiFiSpeed(float v) { wifiSpeed = v; }
        @Override public void onWiFiPing(float v) { wifiPing = v; }
        @Override public void onUpload(float v) { upload = v; }
        @Override public void onLatency(float v) { latency = v; }
        @Override public void onFinalResult(FinalResult r) { finalResult = r; }
        @Override public void onDownload(float v) { download = v; }
        /**
         * Synchronized so that two errors reported at once do not interleave their adds to the
         * plain ArrayList.
         */
        @Override public synchronized void handle(CloudcheckException e) { errors.add(e); }
    }

    /**
     * Runs before every test. Later checks depend on LoopbackWifi here: the final result must
     * report connection mode "wifi" and LoopbackWifi.SSID.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = CloudStandInHarness.start();
        LoopbackWifi.connect(app);
    }

    /**
     * Runs once after all tests in the class, while setUp starts the harness before each test.
     */
    @AfterClass
    public static void release() {
        CloudStandInHarness.release();
    }

    /**
     * Builds a tester and wires the Recorder as its exception handler, progress listener and
     * initialization listener, all before initialize is called. Returns only after nodes have
     * arrived with no error reported.
     */
    private BroadbandTester initialized() throws Exception {
        BroadbandTester tester = TesterFactory.createBroadbandTester(app, "customer", "secret", true);
        tester.setExceptionHandler(recorder);
        tester.setProgressListener(recorder);
        tester.initialize(app, "test.app", null, "", recorder, null);
        // Stops waiting on the first error as well as on nodes, so a failed initialization fails
        // at once rather than after 20 s.
        assertTrue("ready", SyncServiceRunner.runUntil(app, 20000, () -> recorder.nodes != null || !recorder.errors.isEmpty()));
        // Comparing against an empty list puts any recorded exceptions into the failure message.
        assertEquals(new ArrayList<>(), recorder.errors);
        return tester;
    }

    @Test
    public void checkupRunsLatencyDownloadUploadWifiAndReturnsTheFinalResult() throws Exception {
        BroadbandTester tester = initialized();
        assertEquals(2, recorder.nodes.size());
        // Read before runTest, because the checkup's results are looked up in CloudStandIn under
        // this id.
        String testId = BaseBasicTestsStorageManager.getTestId(app);

        // Same argument order as the automated run below, whose CSV reports 2 download threads and
        // a 1000 ms download duration for these values.
        tester.runTest(recorder.nodes, 2, 1, 1000, 1000);
        assertTrue("final result", SyncServiceRunner.runUntil(app, 60000, () -> recorder.finalResult != null));

        assertEquals(new ArrayList<>(), recorder.errors);
        assertTrue(recorder.latency >= 0);
        assertTrue("download " + recorder.download, recorder.download > 0);
        assertTrue("upload " + recorder.upload, recorder.upload > 0);
        // ms to the loopback access point (isReachable, no system ping here)
        assertTrue("wifi ping " + recorder.wifiPing, recorder.wifiPing >= 0 && recorder.wifiPing < 1000);
        assertTrue(recorder.wifiSpeed >= 0);

        // What the stand-in got for this test, and the analysis it made of it
        JsonObject submitted = standIn.submittedResults(testId);
        assertNotNull(submitted);
        // The figure CloudStandIn received is 1024 times the listener's download value; for
        // example, a dsSpeed of 51200 matches a reported download of 50.0.
        double dsSpeed = submitted.getAsJsonObject("speedTestResult").get("dsSpeed").getAsDouble();
        assertEquals(recorder.download, dsSpeed / 1024, 0.01);
        // the gateway was pinged while the test ran
        JsonObject pings = submitted.getAsJsonObject("pingResult");
        // Sums the baseline, download and upload phases, so a ping in any one phase is enough.
        int pinged = pings.getAsJsonArray("baseline").size() + pings.getAsJsonArray("download").size()
                + pings.getAsJsonArray("upload").size();
        assertTrue("gateway pings " + pings, pinged > 0);
        FinalResult result = recorder.finalResult;
        assertEquals(recorder.download, result.getDownloadSpeed(), 0.01);
        assertEquals(recorder.upload, result.getUploadSpeed(), 0.01);
        assertEquals(LoopbackWifi.SSID, result.getSsid());
        assertEquals("wifi", result.getConnectionMode());
        assertEquals("127.0.0.1", result.getDnsServers().get(0));
        assertNotNull(result.getAnalysis().getHealthCode());
        assertNotNull(result.getAnalysis().getHealthCodeBroadband());
        assertNotNull(result.getAnalysis().getAdviceCodes());
        assertEquals("Loopback ISP", result.getIspName());
        // By the time the final result is delivered, the tester no longer reports a test as
        // running.
        assertTrue(!tester.isTestRunning());
    }

    @Test
    public void automatedRunWritesARowPerTestWithTheGivenSettings() throws Exception {
        // The automated run writes a CSV file, and the public Downloads directory is created first
        // so that it exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        TesterFactory.createBroadbandTester(app, "customer", "secret", true);
        AutomatedBroadbandTester automated = TesterFactory.createAutomatedBroadbandTester(app, "customer", "secret", true);
        // A one-element array lets the lambda store the list, since locals captured by a lambda
        // must be effectively final.
        final List<TestNode>[] nodes = new List[1];
        automated.getAvailableNodes(available -> nodes[0] = available);
        assertTrue(SyncServiceRunner.runUntil(app, 20000, () -> nodes[0] != null));
        final List<Integer> progress = new ArrayList<>();
        final String[] completed = new String[1];

        // The first argument, 2, is the number of tests: progress reports 1 and 2, and the CSV
        // holds rows "1," and "2,".
        automated.run(2, nodes[0], 2, 1, 1000, 1000, new AutomatedBroadbandTesterListener() {
            @Override public void onProgress(int i) { progress.add(i); }
            @Override public void onCompletedTests(String path) { completed[0] = path; }
            @Override public void onError(Exception e) { throw new AssertionError(e); }
        });
        assertTrue(SyncServiceRunner.runUntil(app, 90000, () -> completed[0] != null));

        assertEquals(Arrays.asList(1, 2), progress);
        List<String> lines = Files.readAllLines(new File(completed[0]).toPath());
        String[] cells = null;
        // For each test number, this keeps the last line starting with that prefix. Once the loop
        // ends, cells holds the row of test 2.
        for (String number : new String[]{"1,", "2,"}) {
            String row = null;
            for (String line : lines) {
                if (line.startsWith(number)) {
                    row = line;
                }
            }
            assertNotNull(lines.toString(), row);
            cells = row.split(",");
            assertTrue(row, Double.parseDouble(cells[3]) > 0);
            assertTrue(row, Double.parseDouble(cells[4]) > 0);
            // each row holds its own test's final result, written last as JSON
            assertTrue(row, cells.length > 10 && cells[10].startsWith("{"));
        }
        assertTrue(lines.toString(), lines.contains("Success #: 2"));
        // the settings given, as the CSV reports and the test used them
        assertTrue(lines.toString(), lines.contains("# of DL threads: 2"));
        assertTrue(lines.toString(), lines.contains("mDsTestDuration (ms): 1000"));
        // 1 s streams, not the 5 s defaults: about 10 s with the Wi-Fi part, against 18 s
        assertTrue("elapsed " + cells[9], Double.parseDouble(cells[9]) < 14);
    }

    @Test
    public void allNodesUnreachableIsARunTestError() throws Exception {
        BroadbandTester tester = initialized();
        // A single node is built from JSON under a reserved example domain that does not resolve,
        // so no node can be reached.
        List<TestNode> nodes = new com.google.gson.Gson().fromJson(
                "[{\"url\":\"offline.example/speedtest\"}]", new com.google.gson.reflect.TypeToken<List<TestNode>>() {}.getType());

        tester.runTest(nodes, 1, 1, 1000, 1000);
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> !recorder.errors.isEmpty()));

        // The SDK wraps the underlying failure: the RunTestException's cause carries the message.
        assertTrue(recorder.errors.get(0) instanceof RunTestException);
        assertEquals("All test nodes are invalid", recorder.errors.get(0).getCause().getMessage());
        assertNull(recorder.finalResult);
    }

    @Test
    public void adviceForResultCodes() throws Exception {
        BroadbandTester tester = initialized();
        final Advice[][] advice = new Advice[1][];

        tester.getAdvice(new String[]{"DOWNLOAD_SLOW", "WIFI_SLOW"}, "en", a -> advice[0] = a);
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> advice[0] != null));

        // One advice entry comes back per code, in the order the codes were asked for.
        assertEquals(2, advice[0].length);
        assertEquals("DOWNLOAD_SLOW", advice[0][0].getCode());
        assertEquals("WIFI_SLOW", advice[0][1].getCode());
        assertNotNull(advice[0][1].getRecommendation());
    }

    @Test
    public void rateConnectionReachesTheCloud() throws Exception {
        BroadbandTester tester = initialized();
        // Captured so the comment CloudStandIn receives can be matched to the current test through
        // commentableId.
        String testId = BaseBasicTestsStorageManager.getTestId(app);
        final boolean[] submitted = new boolean[1];

        tester.rateConnection(new Comment("4", "100/10", new String[]{"slow evenings"}), () -> submitted[0] = true);
        assertTrue(SyncServiceRunner.runUntil(app, 10000, () -> submitted[0]));

        // Takes the newest recorded comment, so comments recorded earlier in the list do not
        // affect the check.
        JsonObject comment = standIn.comments().get(standIn.comments().size() - 1);
        assertEquals(testId, comment.get("commentableId").getAsString());
        // Comment's constructor arguments arrive as overallRating, servicePlan and the issues
        // array.
        assertEquals("4", comment.get("overallRating").getAsString());
        assertEquals("100/10", comment.get("servicePlan").getAsString());
        assertEquals("slow evenings", comment.getAsJsonArray("issues").get(0).getAsString());
    }
}
