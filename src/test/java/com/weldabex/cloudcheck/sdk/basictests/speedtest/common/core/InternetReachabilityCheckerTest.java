/*
 * Tests InternetReachabilityChecker with CloudStandInHarness started before each test, which
 * starts the servers only when they are not running, and released after the class. The custom
 * first URL and timeout are static, so clearCustomUrl resets them after every test. Otherwise one
 * test's URL would carry into the next.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.sdk.basictests.CloudStandInHarness;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The internet check against the stand-in's pages (the default and fallback hosts and the custom
 * URL all lead to it through the hosts file); offline.example has nothing listening.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetReachabilityCheckerTest {

    @Before
    public void startStandIn() throws Exception {
        CloudStandInHarness.start();
    }

    @AfterClass
    public static void releaseStandIn() {
        CloudStandInHarness.release();
    }

    @After
    public void clearCustomUrl() {
        // Resets both static settings to null and 0, the values the following tests start from.
        InternetReachabilityChecker.setCustomFirstUrl(null);
        InternetReachabilityChecker.setCustomTimeout(0);
    }

    @Test
    public void reachableThroughTheDefaultUrl() {
        assertTrue(new InternetReachabilityChecker().isInternetAvailable());
    }

    @Test
    public void reachableThroughTheFallbackWhenTheFirstUrlFails() {
        // A first URL given to the constructor falls back to the other hosts when it fails.
        assertTrue(new InternetReachabilityChecker("http://offline.example/", 2000).isInternetAvailable());
    }

    @Test
    public void customUrlThatCannotBeReachedHasNoFallback() {
        InternetReachabilityChecker.setCustomFirstUrl("http://offline.example/");
        InternetReachabilityChecker.setCustomTimeout(2000);
        // The same unreachable URL set through the static setter has no fallback, so the check is
        // false.
        assertFalse(new InternetReachabilityChecker().isInternetAvailable());
    }

    @Test
    public void customHttpsUrlIsReachable() {
        InternetReachabilityChecker.setCustomFirstUrl("https://connectivity.example/");
        // Works over HTTPS only because the harness made HTTPS connections trust the certificate
        // of its servers.
        assertTrue(new InternetReachabilityChecker().isInternetAvailable());
    }
}
