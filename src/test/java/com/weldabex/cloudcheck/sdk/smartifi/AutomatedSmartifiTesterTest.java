/*
 * Tests AutomatedSmartifiTester, built through TesterFactory, against CloudStandInHarness and
 * SmartifiStandIns with the agent running. A two-cycle run must report progress for cycles 1 and
 * 2. It must then complete with the tester's own file path, and that CSV must hold the router
 * model, the node URL and the success and fail counts. A run whose CSV name is taken by a
 * directory must end in onError with a FileNotFoundException. Teardown stops the pieces in the
 * reverse of their start order.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.TesterFactory;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.AutomatedSmartifiTesterListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;

/** The automated repeat test: each cycle a speed test through the agent, one CSV row each, a summary. */
@RunWith(RobolectricTestRunner.class)
public class AutomatedSmartifiTesterTest {

    private static final String NODE = "http://node1.speedtest.example/speedtest?l=1000";

    private final SmartifiStandIns standIns = new SmartifiStandIns();

    @Before
    public void setUp() throws Exception {
        CloudStandInHarness.start();
        standIns.start(true);
        // Creates the public Downloads directory, where the second test puts a directory under the
        // CSV's name; mkdirs simply returns false when the directory already exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
        CloudStandInHarness.release();
    }

    @Test
    public void repeatsTheTestAndWritesEachCycleToTheCsv() throws Exception {
        AutomatedSmartifiTester tester = TesterFactory.createAutomatedSmartifiTester(standIns.context,
                "YOUR_USERNAME", "YOUR_PASSWORD", true);
        final List<Integer> progress = new ArrayList<>();
        final AtomicReference<String> done = new AtomicReference<>();
        // The first argument is the cycle count: 2 here gives the progress list [1, 2] and
        // "Success #: 2" checked below.
        tester.run(2, 4, NODE, false, new AutomatedSmartifiTesterListener() {
            @Override
            public void onProgress(int cycle) {
                progress.add(cycle);
            }

            @Override
            public void onCompletedTests(String path) {
                done.set(path);
            }

            @Override
            public void onError(Exception e) {
                // An error also fills done, so the wait ends and the path assertion fails showing
                // the error text instead of timing out.
                done.set("error: " + e);
            }
        });
        SmartifiStandIns.waitFor(() -> done.get() != null, 90000);

        assertEquals(tester.getFilePath(), done.get());
        // Progress is numbered from 1, with one call per cycle, in order.
        assertEquals(List.of(1, 2), progress);
        String csv = new String(Files.readAllBytes(Paths.get(done.get())), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("Router Model: Stand-in router"));
        assertTrue(csv, csv.contains("URL: " + NODE));
        assertTrue(csv, csv.contains("Success #: 2"));
        // Both cycles must count as successes and none as failures.
        assertTrue(csv, csv.contains("Fail #: 0"));
    }

    @Test
    public void aCsvThatCannotBeOpenedIsReported() throws Exception {
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Android_AutomatedSmartifiTestResults.csv");
        csv.delete();
        // Asserting mkdirs makes sure a directory now sits at the CSV's exact name, so that
        // opening the file for writing is what fails.
        assertTrue(csv.mkdirs());
        final AtomicReference<Object> told = new AtomicReference<>();
        TesterFactory.createAutomatedSmartifiTester(standIns.context, "YOUR_USERNAME", "YOUR_PASSWORD", true)
                .run(1, 4, NODE, false, new AutomatedSmartifiTesterListener() {
                    @Override
                    public void onProgress(int cycle) {
                    }

                    @Override
                    public void onCompletedTests(String path) {
                        // A completion also ends the wait, so the instanceof check below fails
                        // showing the path instead of hanging.
                        told.set(path);
                    }

                    @Override
                    public void onError(Exception e) {
                        told.set(e);
                    }
                });
        SmartifiStandIns.waitFor(() -> told.get() != null, 90000);
        assertTrue(String.valueOf(told.get()), told.get() instanceof FileNotFoundException);
    }
}
