package com.weldabex.cloudcheck.sdk.smartifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.protobuf.BlockedDevice;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.GetAPInfoListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.WifiDeviceTypeResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.BlockDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.UnblockDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceModel;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;
import com.weldabex.expresse.plus.protocol.LanManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.routerconsole.RouterConsole;

/**
 * The router as the agent shows it (stations, AP information, blocking and unblocking), as its
 * web console shows it (type, prebundled agent) and through its telnet shell (login, versions, agent launch).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterControlTest {

    private static final String LAPTOP = "3C:22:FB:10:20:30";
    /**
     * LAPTOP and PHONE are the two Wi-Fi stations; the Ethernet device gets an inline MAC because
     * only its absence from the station list is checked.
     */
    private static final String PHONE = "A4:5E:60:40:50:60";

    private final SmartifiStandIns standIns = new SmartifiStandIns();
    private Smartifi smartifi;

    @Before
    public void setUp() throws Exception {
        standIns.start(true);
        standIns.agent.addStation(LAPTOP, "Laptop", "127.0.0.21", LanManager.Link.Band5G);
        standIns.agent.addStation(PHONE, "Phone", "127.0.0.22", LanManager.Link.Band2G);
        standIns.agent.addStation("00:11:32:70:80:90", "Storage", "127.0.0.23", LanManager.Link.Ethernet);
        smartifi = SmartifiFactory.createSmartifiInstance(standIns.context);
        // The tests below assume the agent was found, so setUp fails early if discovery reports
        // anything else.
        assertEquals("present", standIns.discover(smartifi));
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    @Test
    public void stationListHoldsTheWifiStations() throws Exception {
        final AtomicReference<List<ConnectedDeviceSummary>> stations = new AtomicReference<>();
        smartifi.getStationDevices(new StationDevicesListener() {
            @Override
            public void onSuccess(List<ConnectedDeviceSummary> connectedDeviceSummaries) {
                stations.set(connectedDeviceSummaries);
            }

            @Override
            public void onError(SmartifiException e) {
                // An error stores an empty list so that the wait ends and the assertion fails
                // listing the expected MACs.
                stations.set(new ArrayList<>());
            }
        });
        SmartifiStandIns.waitFor(() -> stations.get() != null, 30000);
        List<String> macs = new ArrayList<>();
        for (ConnectedDeviceSummary station : stations.get()) {
            macs.add(station.getMacAddress());
        }
        // Passing null sorts in natural String order, so "3C…" comes before "A4…", matching
        // List.of(LAPTOP, PHONE) whatever order the agent returns.
        macs.sort(null);
        assertEquals(List.of(LAPTOP, PHONE), macs);
    }

    @Test
    public void apInfoComesFromTheAgent() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        smartifi.getAPInfo(new GetAPInfoListener() {
            @Override
            public void onAPInfo(WifiDeviceSystemInfo apInfo) {
                result.set(apInfo);
            }

            @Override
            public void onError(SmartifiException e) {
                result.set(e);
            }
        });
        SmartifiStandIns.waitFor(() -> result.get() != null, 30000);
        // If onError stored an exception instead, this cast throws ClassCastException and the test
        // fails here.
        WifiDeviceSystemInfo info = (WifiDeviceSystemInfo) result.get();
        assertEquals("Stand-in router", info.getModel());
        assertEquals("2.3.1", info.getCurrentAgentVersion());
        assertEquals("Home", info.getSsidForConnectionBand("Band2G"));
        // The expected id is SmartifiStandIns.BSSID "02:00:00:00:00:a1" with the colons dropped
        // and the letters upper-cased.
        assertEquals("0200000000A1", info.getRouterId());
    }

    @Test
    public void blockListAndUnblock() throws Exception {
        WifiDeviceManager manager = WifiDeviceManager.getSharedInstance();
        assertEquals(BlockDeviceResult.SUCCESS, manager.blockMacAddress(PHONE));
        // Asking the agent directly shows the block reached it, not only that the manager reported
        // success.
        assertTrue(standIns.agent.isBlocked(PHONE));

        List<String> blocked = new ArrayList<>();
        for (BlockedDevice device : manager.getBlockedDevices()) {
            blocked.add(device.getMacAddress());
        }
        assertEquals(List.of(PHONE), blocked);

        assertEquals(UnblockDeviceResult.SUCCESS, manager.unblockMacAddress(PHONE));
        assertFalse(standIns.agent.isBlocked(PHONE));
        // After the unblock, the agent's block list read through the manager must be empty, not
        // just missing PHONE.
        assertTrue(manager.getBlockedDevices().isEmpty());
    }

    @Test
    public void routerTypeAndPrebundledAgentThroughTheWebConsole() throws Exception {
        WifiDeviceManager manager = WifiDeviceManager.getSharedInstance();
        WifiDeviceTypeResponse type = manager.getWifiDeviceType();
        assertEquals(1, type.getCode());
        assertEquals("RT-1000", type.getData());

        // A wrong password must be refused and leave the agent disabled; "admin"/"admin" is
        // accepted because this test sets no other credentials.
        assertEquals(EnablePrebundledAgentResult.InvalidCredentials, manager.enablePrebundledAgent("admin", "wrong"));
        assertFalse(standIns.console.isAgentEnabled());
        assertEquals(EnablePrebundledAgentResult.EnableOk, manager.enablePrebundledAgent("admin", "admin"));
        assertTrue(standIns.console.isAgentEnabled());
        // Disabling with the same credentials reports DisableOk and turns the console's agent flag
        // back off.
        assertEquals(EnablePrebundledAgentResult.DisableOk, manager.disablePrebundledAgent("admin", "admin"));
        assertFalse(standIns.console.isAgentEnabled());

        standIns.console.setOtherUserLoggedIn(true);
        // While another user is marked as logged in, even correct credentials are answered with
        // OtherUserIsLoggedIn.
        assertEquals(EnablePrebundledAgentResult.OtherUserIsLoggedIn, manager.disablePrebundledAgent("admin", "admin"));
    }

    /**
     * The router login (web console, then telnet with the same credentials), the model
     * from the shell's version files and the console's model, and the agent launched by a script.
     */
    @Test
    public void loginModelAndAgentLaunchThroughTheTelnetShell() throws Exception {
        WifiDeviceManager manager = WifiDeviceManager.getSharedInstance();
        // New console credentials are set, so the "admin" password tried next must be refused.
        standIns.console.setCredentials("root", "s3cret");
        // The device type is read first and must report code 1 before the login attempts.
        assertEquals(1, manager.getWifiDeviceType().getCode());
        assertEquals(LoginWifiDeviceResult.InvalidCredentials, manager.loginWithRouter("root", "admin"));
        // A refused login must not turn on telnet at the console.
        assertFalse(standIns.console.isTelnetEnabled());
        // A successful login turns on telnet, and the model and launch calls below go through that
        // shell.
        assertEquals(LoginWifiDeviceResult.LoginOk, manager.loginWithRouter("root", "s3cret"));
        assertTrue(standIns.console.isTelnetEnabled());

        // The two versions come from the shell reads that head the history checked at the end.
        WifiDeviceModel model = manager.getWifiDeviceModel();
        assertEquals("3.0.0.4.386_41634", model.getFirmwareVersion());
        assertEquals("7.14.164.20", model.getWifiDriverVersion());
        assertEquals("ASUS RT-1000", model.getFullModelName());

        // the agent is not running until the script starts it
        standIns.agent.close();
        // The script is two lines; its second starts the agent binary in the background, and the
        // console records that launch.
        assertTrue(manager.launchAgent("echo starting\n" + RouterConsole.AGENT_BINARY + " &"));
        assertTrue(standIns.console.getLaunchedAgent() != null);
        // The history holds each shell command in order: the two version reads made by
        // getWifiDeviceModel, then each script line without its newline.
        assertEquals(List.of("cat /etc/firmware_version", "cat /etc/wifi_driver_version", "echo starting",
                RouterConsole.AGENT_BINARY + " &"), standIns.console.getShellHistory());
    }
}
