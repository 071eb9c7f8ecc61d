package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;

import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.internal.DiscoverAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverAgentTest {

    private final SmartifiStandIns standIns = new SmartifiStandIns();
    private final StringBuilder told = new StringBuilder();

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

    @Test
    public void findsTheAgentOnTheRouter() throws Exception {
        standIns.start(true);
        DiscoverAgent.discoverAgent(standIns.context, listener);
        SmartifiStandIns.waitFor(() -> told.length() > 0, 30000);
        assertEquals("present", told.toString());
    }

    @Test
    public void reportsAnAbsentAgent() throws Exception {
        standIns.start(false);
        DiscoverAgent.discoverAgent(standIns.context, listener);
        SmartifiStandIns.waitFor(() -> told.length() > 0, 60000);
        assertEquals("not present", told.toString());
    }
}
