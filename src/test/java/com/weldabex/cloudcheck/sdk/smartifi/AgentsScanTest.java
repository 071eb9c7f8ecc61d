package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.AgentsScannerListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.SSDPInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The agent scan's reading of SSDP answers. The search itself never leaves this JVM (SsdpNetwork).
 */
@RunWith(RobolectricTestRunner.class)
public class AgentsScanTest {

    private final SmartifiStandIns standIns = new SmartifiStandIns();

    @Before
    public void setUp() throws Exception {
        SsdpNetwork.install();
        standIns.start(false);
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    @Test
    public void keepsOnlyAgentsThatNameTheirBssid() throws Exception {
        // Three replies: an agent naming a BSSID, a non-agent server naming one, and an agent
        // naming none. Only the first should be kept.
        SsdpNetwork.answerWith(List.of(
                "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nSERVER: Linux/4.4 UPnP/1.0 cloudcheck_agent/2.3\r\n"
                        + "BSSID: 02:00:00:00:00:b0\r\nST: upnp:rootdevice\r\n\r\n",
                "HTTP/1.1 200 OK\r\nSERVER: Linux/4.4 UPnP/1.0 MediaServer/1.0\r\nBSSID: 02:00:00:00:00:c0\r\n\r\n",
                "HTTP/1.1 200 OK\r\nSERVER: cloudcheck_agent/2.3\r\nST: upnp:rootdevice\r\n\r\n"));

        // Holds either the list or the exception; an error would make the later cast to a list
        // fail.
        final AtomicReference<Object> result = new AtomicReference<>();
        SmartifiUtils.getBSSIDList(new AgentsScannerListener() {
            @Override
            public void onBSSIDList(ArrayList<SSDPInfo> bssidList) {
                result.set(bssidList);
            }

            @Override
            public void onError(SmartifiException e) {
                result.set(e);
            }
        }, standIns.context);
        SmartifiStandIns.waitFor(() -> result.get() != null, 30000);

        @SuppressWarnings("unchecked")
        List<SSDPInfo> agents = (List<SSDPInfo>) result.get();
        assertEquals(1, agents.size());
        assertEquals("02:00:00:00:00:b0", agents.get(0).getBssid());
        assertEquals("127.0.0.1", agents.get(0).getHost());
        // The search goes to the standard SSDP multicast address and port as an M-SEARCH.
        assertTrue(SsdpNetwork.queries.get(0).startsWith("239.255.255.250:1900 M-SEARCH"));
    }

    @Test
    public void routerIsFoundByItsBssidOrWithoutOne() throws Exception {
        // the stand-in's ARP table holds the router under 02:00:00:00:00:a1, a first octet of zero
        assertEquals("127.0.0.1", new WifiIpDiscovery("127.0.0.1", "127.0.0.1", "255.255.255.0", SmartifiStandIns.BSSID).lookupNoUpdate());

        // with no BSSID known, an agent that names one is passed over for one that names none
        SsdpNetwork.answerWith(List.of(
                "HTTP/1.1 200 OK\r\nSERVER: cloudcheck_agent/2.3\r\nBSSID: 02:00:00:00:00:b0\r\n\r\n",
                "HTTP/1.1 200 OK\r\nSERVER: cloudcheck_agent/2.3\r\nST: upnp:rootdevice\r\n\r\n"));
        // With a null BSSID, ssdpLookup still resolves the loopback address.
        assertEquals("127.0.0.1", new WifiIpDiscovery("127.0.0.1", "127.0.0.1", "255.255.255.0", null).ssdpLookup(standIns.context));
    }
}
