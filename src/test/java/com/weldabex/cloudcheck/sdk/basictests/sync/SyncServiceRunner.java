package com.weldabex.cloudcheck.sdk.basictests.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.BaseCloudcheckSyncServices;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric records started services without running them: this runs each intent the SDK sent
 * to BaseCloudcheckSyncServices through the service's own request handling, on a worker thread as
 * the IntentService would, one request at a time, while the main looper keeps delivering results.
 */
public final class SyncServiceRunner {

    private SyncServiceRunner() {
    }

    /**
     * Lets the main looper run and the started requests be served until the condition holds or the
     * time is up; returns the condition.
     */
    public static boolean runUntil(Application app, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent() != null
                    && BaseCloudcheckSyncServices.class.getName().equals(next.getComponent().getClassName())) {
                serve(next);
            } else {
                Thread.sleep(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * As runUntil, with the main looper's clock following the wall clock, so delays posted to it
     * pass as they would.
     */
    public static boolean runUntilOnWallClock(Application app, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        final long[] last = {System.currentTimeMillis()};
        return runUntil(app, timeoutMs, () -> {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last[0]));
            last[0] = now;
            return condition.getAsBoolean();
        });
    }

    private static void serve(final Intent intent) throws InterruptedException {
        final SyncService service = Robolectric.buildService(BaseCloudcheckSyncServices.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent), "SyncService-test");
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
