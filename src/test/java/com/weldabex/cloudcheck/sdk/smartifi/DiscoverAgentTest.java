package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.sdk.smartifi.exception.AgentNotPresentException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DiscoverAgentTest {

    private final SmartifiStandIns standIns = new SmartifiStandIns();
    private Smartifi smartifi;

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    private String discover(boolean withAgent) throws Exception {
        // start resets the SDK singletons, so it must run before the Smartifi instance is created.
        standIns.start(withAgent);
        smartifi = SmartifiFactory.createSmartifiInstance(standIns.context);
        return standIns.discover(smartifi);
    }

    @Test
    public void findsTheAgentOnTheRouter() throws Exception {
        assertEquals("present", discover(true));
    }

    @Test
    public void reportsAnAbsentAgentAndRefusesAgentCalls() throws Exception {
        assertEquals("not present", discover(false));

        final AtomicReference<SmartifiException> error = new AtomicReference<>();
        smartifi.getDeviceId(new GetDeviceIdListener() {
            @Override
            public void onSuccess(String deviceId) {
            }

            @Override
            public void onError(SmartifiException e) {
                error.set(e);
            }
        });
        // No waitFor precedes this check, so the refusal must reach onError before getDeviceId
        // returns.
        assertTrue(error.get() instanceof AgentNotPresentException);
    }
}
