/*
 * Pings the loopback address once through Pinger. It checks that the listener gets one result that
 * is not lost before onFinished reports stats with total 1 and lost 0.
 */
package net.galtator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ping.PingResult;
import ping.PingStats;

public class PingerTest {

    @Test
    public void pingsTheGatewayOnceAndSummarises() throws Exception {
        List<PingResult> results = new ArrayList<>();
        List<PingStats> stats = new ArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        Pinger.create("127.0.0.1").start(new Pinger.PingListener() {
            @Override
            public void onFinished(PingStats pingStats) {
                stats.add(pingStats);
                finished.countDown();
            }

            @Override
            public void onResult(PingResult pingResult) {
                results.add(pingResult);
            }
        });
        // The latch, counted down in onFinished, bounds the wait to 5 seconds; the reads below
        // rely on it having fired.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals(1, results.size());
        assertFalse(results.get(0).isLost());
        assertTrue(stats.get(0).toString().contains("total=1, lost=0"));
    }
}
