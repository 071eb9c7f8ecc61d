/*
 * Starts a SmartifiTester session, then sends result submissions to BaseCloudcheckSyncServices as
 * explicit intents, with a DetachableResultReceiver that records each status and data bundle in
 * arrival order. app.startService only records the intent. SyncServiceRunner.runUntil then finds
 * it by its component class and runs it, idling the main looper so the receiver's callbacks are
 * delivered. Each test then reads the recorded sequence and what CloudStandIn stored under the
 * test id.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cloudcheck.CloudStandIn;

import com.google.gson.JsonObject;
import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;
import com.weldabex.cloudcheck.sdk.basictests.LoopbackWifi;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.BaseCloudcheckSyncServices;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncServiceRunner;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.DetachableResultReceiver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The smartifi tester's session with the cloud, and the result submissions that the smartifi SDK
 * sends to BaseCloudcheckSyncServices, as it sends them: the receiver sees each status.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartifiTesterSubmitTest {
    private Application app;
    private CloudStandIn standIn;
    /**
     * Filled in delivery order by the receiver callback; tests read the first entry and the last.
     */
    private final List<SyncStatus> statuses = new ArrayList<>();
    private final List<Bundle> results = new ArrayList<>();
    private DetachableResultReceiver receiver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = CloudStandInHarness.start();
        LoopbackWifi.connect(app);
        // The receiver posts to the main looper, so statuses arrive only while SyncServiceRunner
        // idles it.
        receiver = new DetachableResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((status, data) -> {
            statuses.add(status);
            results.add(data);
        });
    }

    @AfterClass
    public static void release() {
        CloudStandInHarness.release();
    }

    /**
     * Initializes a tester, then asks for a fresh checkup and waits until the stored test id
     * changes. Submissions in each test therefore target the id this checkup created.
     */
    private String startSession() throws Exception {
        SmartifiTester tester = TesterFactory.createSmartifiTester(app, "customer", "secret", true);
        final boolean[] ready = new boolean[1];
        // Any exception the tester reports is turned into an AssertionError.
        tester.setExceptionHandler(e -> { throw new AssertionError(e); });
        tester.initialize(app, "test.smartifi.id", "", () -> ready[0] = true, null, "device-1");
        assertTrue(SyncServiceRunner.runUntil(app, 20000, () -> ready[0]));
        assertTrue(tester.isReady());
        String first = BaseBasicTestsStorageManager.getTestId(app);
        assertNotNull(first);

        // A fresh checkup, as SmartifiImpl asks after each submission, gives a new test id
        tester.startCheckup();
        // Polls the stored id, because the new id is written while the runner serves the checkup
        // request.
        assertTrue(SyncServiceRunner.runUntil(app, 20000,
                () -> !first.equals(BaseBasicTestsStorageManager.getTestId(app))));
        return BaseBasicTestsStorageManager.getTestId(app);
    }

    private void submit(CloudcheckServicesRequest request, String testId, Bundle extras) throws Exception {
        // The explicit component is what lets SyncServiceRunner recognise this intent as one to
        // run.
        Intent i = new Intent(Intent.ACTION_SYNC, null, app, BaseCloudcheckSyncServices.class);
        i.putExtras(extras);
        i.putExtra("SyncConstants.SERVICE_REQUEST_ID", request);
        i.putExtra("SyncConstants.STATUS_RECEIVER", receiver);
        i.putExtra("TEST_ID", testId);
        app.startService(i);
        // Either terminal status ends the wait; each test then checks which one came last.
        assertTrue(SyncServiceRunner.runUntil(app, 20000,
                () -> statuses.contains(SyncStatus.STATUS_FINISHED) || statuses.contains(SyncStatus.STATUS_ERROR)));
    }

    private static DownloadSpeedTestResult download(int kbps) {
        DownloadSpeedTestResult result = new DownloadSpeedTestResult();
        result.setDownloadTputKbps(kbps);
        return result;
    }

    @Test
    public void downloadResultReachesTheCloudAndTheReceiverSeesFinished() throws Exception {
        String testId = startSession();
        Bundle extras = new Bundle();
        // A single download submission reads its result under "SPEED_RESULT". The agent and
        // displayed-speed requests take separate download and upload keys.
        extras.putSerializable("SPEED_RESULT", download(48000));

        submit(CloudcheckServicesRequest.SUBMIT_DOWNLOAD_SPEED_TEST, testId, extras);

        // The service reports RUNNING before any work and FINISHED last. The final bundle echoes
        // the request id it answers.
        assertEquals(SyncStatus.STATUS_RUNNING, statuses.get(0));
        assertEquals(SyncStatus.STATUS_FINISHED, statuses.get(statuses.size() - 1));
        assertEquals(CloudcheckServicesRequest.SUBMIT_DOWNLOAD_SPEED_TEST,
                results.get(results.size() - 1).getSerializable("SyncConstants.SERVICE_REQUEST_ID"));
        JsonObject submitted = standIn.submittedResults(testId);
        // The 48000 kbps set through setDownloadTputKbps is stored unchanged as the first agent
        // download test's downloadTputKbps.
        assertEquals(48000, submitted.getAsJsonArray("agentDownloadTests").get(0).getAsJsonObject()
                .get("downloadTputKbps").getAsInt());
    }

    @Test
    public void submissionForAnUnknownTestIsAnError() throws Exception {
        // The session is still started so the service has a live session; only the submitted id is
        // unknown.
        startSession();
        Bundle extras = new Bundle();
        extras.putSerializable("DOWNLOAD_SPEED_RESULT", download(1000));
        extras.putSerializable("UPLOAD_SPEED_RESULT", new UploadSpeedTestResult());

        submit(CloudcheckServicesRequest.SUBMIT_AGENT_SPEED_TEST, "no-such-test", extras);

        assertEquals(SyncStatus.STATUS_ERROR, statuses.get(statuses.size() - 1));
        // The failure comes back as a serialized exception in the last bundle.
        Exception error = (Exception) results.get(results.size() - 1).getSerializable("SyncConstants.EXTRA_SERVICE_EXCEPTION");
        assertEquals("Error submitting test results. Bad success code", error.getMessage());
    }

    @Test
    public void displayedSpeedsGetTheirOwnStatus() throws Exception {
        String testId = startSession();
        Bundle extras = new Bundle();
        extras.putSerializable("DOWNLOAD_SPEED_RESULT", download(20000));
        extras.putSerializable("UPLOAD_SPEED_RESULT", new UploadSpeedTestResult());

        submit(CloudcheckServicesRequest.SUBMIT_DISPLAYED_SPEED, testId, extras);

        // A displayed-speed submission reports its own status besides FINISHED; the order of the
        // two is not checked.
        assertTrue(statuses.contains(SyncStatus.STATUS_DISPLAYED_SPEED_FINISHED));
        assertNotEquals(-1, statuses.indexOf(SyncStatus.STATUS_FINISHED));
    }
}
