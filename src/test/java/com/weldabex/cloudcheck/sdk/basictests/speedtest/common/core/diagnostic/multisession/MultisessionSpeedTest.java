/*
 * Tests MultisessionDownloadDiagnostic's speed arithmetic. KnownStreams replaces each download
 * with a tester that returns cumulative byte counts at fixed rates, every 25 ms from startTS up to
 * DURATION_MS. run executes the diagnostic on a worker thread while the test thread idles the main
 * looper, so work posted there runs, then rethrows any failure from the worker. Tests check the
 * summed speed, the 10 ms sample windows, that failed or empty streams are left out, and the error
 * when no stream has results.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedSample;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The multisession speed computation on known samples: each stream reports cumulative bytes at
 * fixed offsets from the test start, as the download streams do.
 */
@RunWith(RobolectricTestRunner.class)
public class MultisessionSpeedTest {
    /**
     * 400 ms gives each stream 16 samples, at 25, 50, … 400 ms.
     */
    private static final int DURATION_MS = 400;

    /**
     * A download diagnostic whose streams report the given byte rates (bytes per ms; < 0: failed;
     * 0: ended before its first sample).
     */
    private static class KnownStreams extends MultisessionDownloadDiagnostic {
        private final double[] bytesPerMs;

        KnownStreams(double... bytesPerMs) {
            this.bytesPerMs = bytesPerMs;
        }

        @Override
        protected BaseMultisessionTester createTester(final int index, int duration) {
            return new BaseMultisessionTester(testURLs[index], duration) {
                @Override
                protected TimingResult doInBackground(Void... params) {
                    // A negative rate returns no TimingResult, which the diagnostic treats as a
                    // failed stream.
                    if (bytesPerMs[index] < 0) {
                        return null;
                    }
                    TimingResult result = new TimingResult();
                    // A rate of 0 fails the loop test at once and leaves an empty result; 625
                    // bytes/ms gives 15,625 at 25 ms and 250,000 at 400 ms.
                    for (long t = 25; t <= DURATION_MS && bytesPerMs[index] > 0; t += 25) {
                        // Keys are absolute times, startTS plus the offset, as the real streams
                        // record them.
                        result.getResults().put(startTS + t, (long) (bytesPerMs[index] * t));
                    }
                    return result;
                }

                @Override
                protected String getTag() {
                    return "known";
                }
            };
        }
    }

    /** Runs the diagnostic off the main thread while the main looper delivers the streams' ends. */
    private static SpeedTestResult run(KnownStreams diagnostic, int streams) throws Throwable {
        final String[] urls = new String[streams];
        for (int i = 0; i < streams; i++) {
            urls[i] = "node" + i + ".speedtest.example/speedtest?l=%d";
        }
        final SpeedTestResult result = new SpeedTestResult();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                diagnostic.execute(urls, DURATION_MS, result);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        // Polls in 10 ms joins, idling the main looper each time, until the worker ends; without
        // idling, the streams' ends posted there would never run.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return result;
    }

    @Test
    public void streamsAddUpToTheTotalSpeed() throws Throwable {
        // 625 + 625 bytes per ms = 1250 bytes per ms = 10 Mbps
        KnownStreams diagnostic = new KnownStreams(625, 625);
        SpeedTestResult result = run(diagnostic, 2);

        // 1250 bytes/ms is 1,250,000 bytes/s, times 8 is 10,000,000 bit/s, which is 10 Mbps.
        assertEquals(10.0, result.getDownloadSpeedInMbps(), 0.05);
        // 39 windows of 10 ms, each holding the bytes of both streams
        assertEquals(39, diagnostic.clientSpeedSamples.size());
        SpeedSample last = diagnostic.clientSpeedSamples.get(38);
        assertEquals(390, last.getTimeInterval());
        // Both streams together add 1250 bytes/ms, so one 10 ms window holds 12,500 bytes, with 20
        // bytes of tolerance.
        assertEquals(12500, last.getTotalBytes(), 20);
    }

    @Test
    public void aFailedStreamIsLeftOut() throws Throwable {
        SpeedTestResult result = run(new KnownStreams(250, -1), 2);

        // 250 bytes/ms × 1000 × 8 = 2,000,000 bit/s = 2 Mbps. That is the working stream alone, so
        // the failed one adds nothing and doesn't lower the rate.
        assertEquals(2.0, result.getDownloadSpeedInMbps(), 0.05);
    }

    @Test
    public void aStreamWithNoSampleAddsNothing() throws Throwable {
        SpeedTestResult result = run(new KnownStreams(250, 0), 2);

        // The empty stream leaves the result at 2 Mbps, just as a failed stream does.
        assertEquals(2.0, result.getDownloadSpeedInMbps(), 0.05);
    }

    @Test
    public void noStreamWithResultsIsAnError() throws Throwable {
        try {
            SpeedTestResult result = run(new KnownStreams(-1, -1), 2);
            fail("no error, speed " + result.getDownloadSpeedInMbps());
        } catch (DiagnosticException expected) {
            // With both streams failed, execute throws DiagnosticException, whose message must
            // mention "No test stream".
            assertTrue(expected.getMessage().contains("No test stream"));
        }
    }
}
