/*
 * Tests WifiServiceManager against a RouterAgent on a free port holding three stations: Laptop on
 * Band5G, Phone on Band2G and Storage on Ethernet. setUp makes the shadowed Wi-Fi's DHCP gateway
 * the loopback address. It builds the manager from that gateway, read back as text, and the
 * agent's port, so requests go to the agent as they would to the router. Tests change the agent's
 * public fields between calls to steer its answers: currentProfileId, clientAllowed,
 * softwareVersion and dataCollectionConsent. tearDown closes the agent after each test.
 */
package com.weldabex.cloudcheck.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.text.format.Formatter;

import com.sun.net.httpserver.HttpServer;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.SpeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import standin.agent.RouterAgent;

/** WifiServiceManager against the stand-in router agent, reached at the Wi-Fi gateway address. */
@RunWith(RobolectricTestRunner.class)
public class WifiServiceManagerTest {

    /**
     * These MAC addresses are the keys of the station and blocked-device maps returned by the
     * manager.
     */
    private static final String LAPTOP = "3C:22:FB:10:20:30";
    private static final String PHONE = "A4:5E:60:40:50:60";
    private static final String STORAGE = "00:11:32:70:80:90";

    private RouterAgent agent;
    private WifiServiceManager manager;
    private String gateway;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back with getPort for the manager.
        agent = new RouterAgent(0);
        agent.addStation(LAPTOP, "Laptop", "127.0.0.21", LanManager.Link.Band5G);
        agent.addStation(PHONE, "Phone", "127.0.0.22", LanManager.Link.Band2G);
        // Storage has an Ethernet link, so the Wi-Fi station list must leave it out.
        agent.addStation(STORAGE, "Storage", "127.0.0.23", LanManager.Link.Ethernet);

        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        // the gateway of the Wi-Fi settings is this machine (DhcpInfo keeps the first octet in the lowest byte)
        dhcp.gateway = ByteBuffer.wrap(InetAddress.getLoopbackAddress().getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The gateway is read back through WifiManager, so the manager gets the same text an app
        // would compute.
        gateway = Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
        manager = new WifiServiceManager(gateway, agent.getPort());
    }

    @After
    public void tearDown() throws Exception {
        agent.close();
    }

    @Test
    public void deviceIdAndRouterInfo() {
        String deviceId = manager.getWifiDeviceId();
        assertNotNull(deviceId);
        // Asking for the device id also records it as the last seen one.
        assertEquals(deviceId, manager.getLastSeenWiFiDeviceId());

        RouterInfo info = manager.getRouterInfo();
        assertEquals(deviceId, info.getWifiDeviceId());
        assertEquals("Stand-in router", info.getModelName());
        assertEquals("2.3.1", manager.getAgentVersion());
        assertEquals("Router", info.getRouterMode());
        assertEquals("Home", info.getSsidMap().get("Band2G").getSsid());
        assertEquals("Home-5G", info.getSsidMap().get("Band5G").getSsid());
        assertEquals("localhost", info.getServerHost());
        assertEquals(8443, info.getServerPort());
        assertTrue(info.getAgentMaximumMemoryUsage() > 0);
    }

    @Test
    public void stationListHoldsOnlyWifiStations() {
        Map<String, ConnectedDeviceSummary> stations = manager.getConnectedDeviceWithCachedData(manager.getWifiDeviceId());
        // Three stations were added, but only the two Wi-Fi ones count.
        assertEquals(2, stations.size());
        assertEquals("Band5G", stations.get(LAPTOP).getConnectionBand());
        assertEquals("Band2G", stations.get(PHONE).getConnectionBand());
        assertFalse(stations.containsKey(STORAGE));
    }

    @Test
    public void blockThenBlockedListThenUnblock() {
        String deviceId = manager.getWifiDeviceId();
        // A result of 0 means the agent accepted the block, and the agent itself then reports
        // Phone as blocked.
        assertEquals(0, manager.blockWifiStation(deviceId, PHONE, LAPTOP));
        assertTrue(agent.isBlocked(PHONE));

        Map<String, BlockedDevice> blocked = manager.getBlockedDeviceList(deviceId);
        assertEquals(1, blocked.size());
        assertEquals(PHONE, blocked.get(PHONE).getMacAddress());
        // A blocked station drops out of the connected list until it is unblocked.
        assertFalse(manager.getConnectedDeviceWithCachedData(deviceId).containsKey(PHONE));

        assertEquals(0, manager.unblockWifiStation(deviceId, PHONE));
        assertTrue(manager.getBlockedDeviceList(deviceId).isEmpty());
        // After unblocking, Phone is listed again with its original band.
        assertEquals("Band2G", manager.getConnectedDeviceWithCachedData(deviceId).get(PHONE).getConnectionBand());
        // the agent's refusal reaches the caller as its internal error
        assertTrue(manager.unblockWifiStation(deviceId, PHONE) > 0);
    }

    @Test
    public void downloadTestMeasuresTheTransfer() throws Exception {
        // 2 MiB, 2,097,152 bytes: a transfer large enough to measure a throughput above 0.
        byte[] body = new byte[2 * 1024 * 1024];
        // Port 0 picks a free loopback port; the URL below is built from that port and the gateway
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/download", exchange -> {
            // Sending the exact length lets the client read a fixed-size body before the stream
            // closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String deviceId = manager.getWifiDeviceId();
            String url = "http://" + gateway + ":" + server.getAddress().getPort() + "/download";
            SpeedTest.DownloadTestData data = manager.runDownloadTest(deviceId, url, 10);
            assertNotNull(data);
            assertFalse(data.hasError());
            assertEquals(url, data.getRequest().getUrl());
            assertTrue(data.getDownloadTputKbps() > 0);

            SpeedTest.GetLastDownloadTestResponse last = manager.getCachedDownloadTestResponse(deviceId);
            // The cached last download response must hold the same data the test run returned.
            assertEquals(data, last.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void agentReadiness() {
        String deviceId = manager.getWifiDeviceId();
        // The default agent is Ready. With currentProfileId 0 it becomes NotIdentified. With
        // clientAllowed also false it is NotAllowed, so that result wins over the profile check.
        assertEquals(WifiServiceManager.WaitingForAgentToBeReadyResult.Ready, manager.waitForAgentToBeReady(deviceId, 1, 500));
        agent.currentProfileId = 0;
        assertEquals(WifiServiceManager.WaitingForAgentToBeReadyResult.NotIdentified, manager.waitForAgentToBeReady(deviceId, 1, 500));
        agent.clientAllowed = false;
        assertEquals(WifiServiceManager.WaitingForAgentToBeReadyResult.NotAllowed, manager.waitForAgentToBeReady(deviceId, 3, 500));
    }

    @Test
    public void adminCredentialsAreCheckedFromAgentVersion23() {
        // Version "2.3.1" by default, so the password is checked; "2.2.9" accepts any password.
        assertTrue(manager.isAdminCredentialCorrect("admin", "admin"));
        assertFalse(manager.isAdminCredentialCorrect("admin", "wrong"));
        agent.softwareVersion = "2.2.9";
        assertTrue(manager.isAdminCredentialCorrect("admin", "wrong"));
        agent.softwareVersion = "2.10.0";
        // "2.10.0" must count as newer than "2.3", so versions are compared part by part as
        // numbers: 10 > 3, although "2.10" sorts first as text.
        assertFalse(manager.isAdminCredentialCorrect("admin", "wrong"));
    }

    @Test
    public void dataCollectionConsentFollowsTheAgentTimers() {
        assertTrue(manager.isDataCollectionConsentPresent());
        agent.dataCollectionConsent = false;
        // Turning the agent's consent off must be seen by the next query.
        assertFalse(manager.isDataCollectionConsentPresent());
    }

    @Test
    public void unreachableAgentIsReported() throws Exception {
        int closedPort;
        // A port bound and closed at once most likely has nothing listening, so connecting to it
        // fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        WifiServiceManager unreachable = new WifiServiceManager(gateway, closedPort);
        try {
            unreachable.getWifiDeviceId();
            // Reached only if the manager returned instead of throwing AgentUnreachableException.
            fail();
        } catch (AgentUnreachableException expected) {
            // the SDK maps it to its "agent unreachable" error
        }
    }
}
