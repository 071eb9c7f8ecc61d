/*
 * Drives the public Smartifi API end to end against CloudStandInHarness and SmartifiStandIns, from
 * discovery on. It covers refusal before discovery, a full speed test with its status changes, the
 * last-result lookup, cloud submission and display updates, multi-stream and single-direction
 * tests, and cancellation. Tests that check submission call initialize with credentials first.
 * Each such test reads the current test id from BaseBasicTestsStorageManager before running,
 * because each submission makes the SDK fetch a fresh checkup that replaces that id. The cloud is
 * started before each test but released only once, after the class.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.smartifi.exception.AgentNotDiscoveredYetException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloudcheck.CloudStandIn;

/** The SDK's public calls, from discovery on, against the agent, router console and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SmartifiTest {

    private static final String NODE = "http://node1.speedtest.example/speedtest?l=1000";

    private final SmartifiStandIns standIns = new SmartifiStandIns();
    private CloudStandIn cloud;
    private Smartifi smartifi;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandInHarness.start();
        standIns.start(true);
        // runMultiStreamSpeedTest is given no URL, so that test relies on the server the agent is
        // set to use here.
        standIns.agent.defaultTestUrl = NODE;
        smartifi = SmartifiFactory.createSmartifiInstance(standIns.context);
    }

    @After
    public void tearDown() throws Exception {
        if (smartifi != null) {
            smartifi.finish();
        }
        standIns.stop();
    }

    @AfterClass
    public static void releaseCloud() {
        CloudStandInHarness.release();
    }

    /** Runs the main looper and the sync service the SDK starts until the result is there. */
    private void waitFor(AtomicReference<?> result) throws InterruptedException {
        SmartifiStandIns.waitFor(() -> result.get() != null, 60000);
    }

    /** The results the cloud holds for the test id, once the SDK's submission got there. */
    private JsonObject submitted(final String testId) throws InterruptedException {
        // submittedResults returns null until a submission under this id has reached the cloud, so
        // it is polled through the looper.
        SmartifiStandIns.waitFor(() -> cloud.submittedResults(testId) != null, 60000);
        return cloud.submittedResults(testId);
    }

    private void discover() throws InterruptedException {
        assertEquals("present", standIns.discover(smartifi));
    }

    private void initialize() throws InterruptedException {
        final AtomicReference<Object> told = new AtomicReference<>();
        smartifi.initialize(new SmartifiInitializeListener() {
            @Override
            public void onReady() {
                told.set("ready");
            }

            @Override
            public void onError(SmartifiException e) {
                told.set(e);
            }
        }, "YOUR_USERNAME", "YOUR_PASSWORD", Boolean.TRUE);
        waitFor(told);
        // An error stores the exception, so this equality fails showing it.
        assertEquals("ready", told.get());
    }

    /**
     * Records every callback, in order, in events, and keeps a result or error in result, so tests
     * can check both which callbacks came and what was reported.
     */
    private static class SpeedResult implements MultiThreadSpeedTestListener {
        final AtomicReference<Object> result = new AtomicReference<>();
        final List<String> events = new ArrayList<>();

        @Override
        public void onSpeedResult(SpeedTestResult speedTestResult) {
            events.add("result");
            result.set(speedTestResult);
        }

        @Override
        public void onSpeedTestCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onLatencyTestTriggered() {
            events.add("latency");
        }

        @Override
        public void onError(SmartifiException e) {
            events.add("error");
            result.set(e);
        }
    }

    @Test
    public void callsBeforeDiscoveryAreRefused() throws Exception {
        SpeedResult listener = new SpeedResult();
        smartifi.runSpeedTest(listener);
        // No wait is needed: the refusal must arrive before runSpeedTest returns.
        assertTrue(listener.result.get() instanceof AgentNotDiscoveredYetException);
    }

    private Object updateDisplayedSpeeds(int download, int upload) throws InterruptedException {
        final AtomicReference<Object> told = new AtomicReference<>();
        smartifi.updateSpeedTestForDisplay(download, upload, new UpdateSpeedTestForDisplayListener() {
            @Override
            public void onSuccess() {
                told.set("updated");
            }

            @Override
            public void onError(SmartifiException e) {
                // The error message is returned, so callers compare it with the SDK's text for
                // each refusal.
                told.set(e.getMessage());
            }
        });
        waitFor(told);
        return told.get();
    }

    /** Runs a single download test and returns its result or error. */
    private Object downloadTest(String url, int duration) throws InterruptedException {
        final AtomicReference<Object> told = new AtomicReference<>();
        smartifi.runDownloadSpeedTest(new DownloadSpeedTestListener() {
            @Override
            public void onDownloadSpeedResult(DownloadSpeedTestResult result) {
                told.set(result);
            }

            @Override
            public void onError(SmartifiException e) {
                told.set(e);
            }
        }, url, duration);
        waitFor(told);
        return told.get();
    }

    @Test
    public void speedTestIsMeasuredByTheAgentAndSubmitted() throws Exception {
        discover();
        initialize();
        // Before any speed test, an update of the displayed speeds is refused.
        assertEquals("A speed test must be run first", updateDisplayedSpeeds(1000, 500));

        // The id is read before the run, because the submission that follows replaces it.
        String testId = BaseBasicTestsStorageManager.getTestId(standIns.context);
        SpeedResult listener = new SpeedResult();
        smartifi.runSpeedTest(listener, NODE, 2);
        // The status must change to running as soon as the call returns, before the looper has
        // run.
        assertEquals(Smartifi.STATUS_RUNNING, smartifi.getStatus());
        waitFor(listener.result);
        SpeedTestResult result = (SpeedTestResult) listener.result.get();
        // The status is idle again once the result has been delivered.
        assertEquals(Smartifi.STATUS_IDLE, smartifi.getStatus());
        assertTrue(result.getDownloadSpeed() > 0);
        assertTrue(result.getUploadSpeed() > 0);
        assertEquals(NODE, result.getDownloadURL());
        // Both directions must report the URL that was passed in.
        assertEquals(NODE, result.getUploadURL());

        SpeedResult last = new SpeedResult();
        smartifi.getLastSpeedTestResult(last);
        waitFor(last.result);
        // The last result is reported through the same listener type and must repeat the speeds
        // just measured.
        assertEquals(result.getDownloadSpeed(), ((SpeedTestResult) last.result.get()).getDownloadSpeed());
        assertEquals(result.getUploadSpeed(), ((SpeedTestResult) last.result.get()).getUploadSpeed());

        JsonObject submitted = submitted(testId);
        // The cloud receives the agent's download figure in
        // agentDownloadTests[0].downloadTputKbps, equal to getDownloadSpeed.
        assertEquals(result.getDownloadSpeed(), submitted.getAsJsonArray("agentDownloadTests").get(0).getAsJsonObject()
                .get("downloadTputKbps").getAsInt());

        // the submission's fresh checkup comes first; the update's own follows the update
        SmartifiStandIns.waitFor(() -> !testId.equals(BaseBasicTestsStorageManager.getTestId(standIns.context)), 60000);
        // Halved values of the measured speeds are accepted once; for example, a measured 80000
        // would be shown as 40000.
        assertEquals("updated", updateDisplayedSpeeds(result.getDownloadSpeed() / 2, result.getUploadSpeed() / 2));
        // A second update for the same result is refused.
        assertEquals("Speed Test Values Have Already Been Updated.", updateDisplayedSpeeds(1000, 500));

        // a later single test that fails leaves no result to update
        assertTrue(downloadTest("http://127.0.0.1:1/speedtest", 1) instanceof SmartifiException);
        // The same text as before any test shows that the failed download cleared the earlier
        // result.
        assertEquals("A speed test must be run first", updateDisplayedSpeeds(1000, 500));
    }

    @Test
    public void multiStreamTestUsesTheServerTheAgentPicks() throws Exception {
        discover();
        SpeedResult listener = new SpeedResult();
        // Neither a URL nor a duration is passed, so the agent chooses the server.
        smartifi.runMultiStreamSpeedTest(listener);
        waitFor(listener.result);
        SpeedTestResult result = (SpeedTestResult) listener.result.get();
        assertTrue(result.getDownloadSpeed() > 0);
        assertTrue(result.getUploadSpeed() > 0);
        // Exactly one callback came, the result, with no latency or cancel event.
        assertEquals(List.of("result"), listener.events);

        // not initialized, so a single test's result is not submitted
        assertTrue(((DownloadSpeedTestResult) downloadTest(NODE, 1)).getDownloadTputKbps() > 0);
    }

    @Test
    public void downloadOnlyAndUploadOnlyAreSubmitted() throws Exception {
        discover();
        initialize();
        // The id is read before the download so that submitted() looks up this test's results.
        String downloadTestId = BaseBasicTestsStorageManager.getTestId(standIns.context);
        int downloadKbps = ((DownloadSpeedTestResult) downloadTest(NODE, 2)).getDownloadTputKbps();
        assertTrue(downloadKbps > 0);
        assertEquals(downloadKbps, submitted(downloadTestId).getAsJsonArray("agentDownloadTests").get(0)
                .getAsJsonObject().get("downloadTputKbps").getAsInt());
        // each submission asks the cloud for a fresh checkup
        SmartifiStandIns.waitFor(() -> !downloadTestId.equals(BaseBasicTestsStorageManager.getTestId(standIns.context)), 60000);
        // The id read after the change is the one the upload's submission is expected under.
        String uploadTestId = BaseBasicTestsStorageManager.getTestId(standIns.context);

        final AtomicReference<Object> upload = new AtomicReference<>();
        smartifi.runUploadSpeedTest(new UploadSpeedTestListener() {
            @Override
            public void onUploadSpeedResult(UploadSpeedTestResult result) {
                upload.set(result);
            }

            @Override
            public void onError(SmartifiException e) {
                upload.set(e);
            }
        }, NODE, 2);
        waitFor(upload);
        assertTrue(((UploadSpeedTestResult) upload.get()).getUploadTputKbps() > 0);
        // Only the presence of the upload's submission is checked, not its values.
        assertNotNull(submitted(uploadTestId));
    }

    @Test
    public void cancelledTestReportsCancelAndEndsIdle() throws Exception {
        discover();
        // Cancelling while nothing runs leaves the status idle.
        smartifi.cancelTest();
        assertEquals(Smartifi.STATUS_IDLE, smartifi.getStatus());
        SpeedResult listener = new SpeedResult();
        smartifi.runSpeedTest(listener, NODE, 2);
        smartifi.cancelTest();
        // Cancelling a running test puts the status in canceling until the agent's test has ended.
        assertEquals(Smartifi.STATUS_CANCELING, smartifi.getStatus());
        SpeedResult second = new SpeedResult();
        smartifi.runSpeedTest(second, NODE, 2);
        // A new run while cancelling is refused before runSpeedTest returns.
        assertTrue(second.result.get() instanceof SmartifiException);
        // The wait ends only when a result or error is stored, which onSpeedTestCancelled does not
        // do, so one of those must also reach the first listener.
        waitFor(listener.result);
        // The cancel event must be the first callback the first listener receives.
        assertEquals("cancelled", listener.events.get(0));
        assertEquals(Smartifi.STATUS_IDLE, smartifi.getStatus());
    }
}
