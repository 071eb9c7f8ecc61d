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
    private final StringBuilder told = new StringBuilder();
    private Smartifi smartifi;

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    private final AgentDiscoveryListener listener = new AgentDiscoveryListener() {
        @Override
        public void onAgentPresent() {
            told.append("present");
        }

        @Override
        public void onAgentNotPresent() {
            told.append("not present");
        }

        @Override
        public void onError(SmartifiException e) {
            told.append("error: ").append(e.getMessage());
        }
    };

    private void discover(boolean withAgent) throws Exception {
        standIns.start(withAgent);
        smartifi = SmartifiFactory.createSmartifiInstance(standIns.context);
        smartifi.discoverAgent(listener);
        SmartifiStandIns.waitFor(() -> told.length() > 0, 60000);
    }

    @Test
    public void findsTheAgentOnTheRouter() throws Exception {
        discover(true);
        assertEquals("present", told.toString());
    }

    @Test
    public void reportsAnAbsentAgentAndRefusesAgentCalls() throws Exception {
        discover(false);
        assertEquals("not present", told.toString());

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
        assertTrue(error.get() instanceof AgentNotPresentException);
    }
}
