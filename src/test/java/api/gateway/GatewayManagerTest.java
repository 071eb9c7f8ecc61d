package api.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylelin.entities.gateway.AccessTempAssignReq;
import com.sylelin.entities.gateway.AccessTempStatusReq;
import com.sylelin.entities.gateway.AccessTempStatusRsp;
import com.sylelin.entities.gateway.CMRebootReq;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetCmSysInfoRsp;
import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetPortForwardRulesRsp;
import com.sylelin.entities.gateway.GetPortTriggerRulesRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.GetSSIDRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.LoginConfigRsp;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.PortForwardRule;
import com.sylelin.entities.gateway.PortTriggerRule;
import com.sylelin.entities.gateway.RegisterRsp;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateGuestSSIDReq;
import com.sylelin.entities.gateway.UpdateHealthSettingsReq;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdatePortForwardRuleReq;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleReq;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.sylelin.entities.gateway.UpdateSSIDReq;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleReq;
import com.sylelin.entities.gateway.UpdateUtc8TimeStampReq;

import device.helper.DeviceHelper;
import gateway.GatewayStandIn;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The gateway client as the app calls it, against the gateway stand-in on a loopback address at
 * port 443 (the first of 127.0.0.1.. that is free) with the stand-ins' key from
 * tools/standin-tls.sh, which the test JVM trusts through javax.net.ssl.trustStore. A second
 * loopback address serves a broken gateway for the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayManagerTest {
    private static final String PASSWORD = "standin";
    private static GatewayStandIn standIn;
    private static String gatewayIp;
    private static HttpsServer broken;
    private static String brokenIp;
    private static final CountDownLatch release = new CountDownLatch(1);

    private Context context;
    private GatewayManager gateway;

    @BeforeClass
    public static void startGateways() throws Exception {
        String[] ips = new String[20];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = "127.0.0." + (i + 1);
        }
        File key = new File("target/standin-tls/standin.p12");

        standIn = GatewayStandIn.fromFile(new File("stubs/gateway/gateway-seed.json"));
        int i = 0;
        for (; gatewayIp == null; i++) {
            try {
                standIn.start(InetAddress.getByName(ips[i]), 443, key, PASSWORD.toCharArray());
                gatewayIp = ips[i];
            } catch (BindException taken) {
                // another run holds this address
            }
        }
        for (; brokenIp == null; i++) {
            try {
                broken = startBroken(InetAddress.getByName(ips[i]), key);
                brokenIp = ips[i];
            } catch (BindException taken) {
                // another run holds this address
            }
        }
    }

    /**
     * A gateway that answers Hosts with a body that is not JSON, CM/SysInfo with 404, LoginConfig
     * with 500, and never answers Health/Checks.
     */
    private static HttpsServer startBroken(InetAddress address, File key) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(GatewayStandIn.serverContext(key, PASSWORD.toCharArray())));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body = "<html>gateway</html>";
            if (path.endsWith("/CM/SysInfo")) {
                status = 404;
                body = "no such page";
            } else if (path.endsWith("/Users/LoginConfig")) {
                status = 500;
            } else if (path.endsWith("/Health/Checks")) {
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            } catch (IOException gone) {
                // the client gave up
            }
        });
        server.start();
        return server;
    }

    @AfterClass
    public static void stopGateways() {
        release.countDown();
        standIn.stop();
        broken.stop(0);
    }

    @Before
    public void setUp() {
        standIn.reset();
        context = RuntimeEnvironment.getApplication();
        gateway = GatewayManager.getInstance();
        connect(ConnectivityManager.TYPE_WIFI, gatewayIp);
    }

    private void connect(int type, String gatewayAddress) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        String[] octets = gatewayAddress.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(octets[i]);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Collects one callback, in either of the client's two callback forms. */
    private static final class Reply<T> implements GatewayResponse.Callback<T> {
        volatile boolean done;
        volatile int code = 200;
        volatile T value;
        volatile String error;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(int code, String error) {
            this.code = code;
            this.error = error;
            done = true;
        }

        void set(int code, T response) {
            this.code = code;
            value = response;
            done = true;
        }
    }

    private static <T> Reply<T> await(Reply<T> reply) {
        long end = System.currentTimeMillis() + 20000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback", reply.done);
        return reply;
    }

    private LoginRsp signIn(String code) {
        Reply<RegisterRsp> registered = new Reply<>();
        gateway.register(context, registered, "0", "app-key");
        assertEquals("000", await(registered).value.errCode);
        LoginReq req = new LoginReq();
        req.name = "cusadmin";
        req.pswd = code;
        req.ip = "127.0.0.1";
        Reply<LoginRsp> login = new Reply<>();
        gateway.login(context, req, login);
        return await(login).value;
    }

    private GetHostRsp host(String hostId) {
        Reply<GetHostRsp> reply = new Reply<>();
        gateway.getHost(context, reply::set, hostId);
        return await(reply).value;
    }

    private static <T> T ok(Reply<T> reply) {
        await(reply);
        assertEquals(200, reply.code);
        assertNotNull(reply.value);
        return reply.value;
    }

    @Test
    public void registerThenLoginSavesTheTokensAndTheSessionIsRemembered() {
        LoginRsp wrong = signIn("0000");
        assertEquals("002", wrong.errCode);
        assertNull(wrong.token);

        LoginRsp rsp = signIn("4711");
        assertEquals("000", rsp.errCode);
        assertEquals("1", rsp.hostID);
        assertEquals(rsp.token, DeviceHelper.getLoginStatusToken(context));
        assertTrue(DeviceHelper.getRegisterToken(context).startsWith("R"));

        LoginStatusReq req = new LoginStatusReq();
        req.ip = "127.0.0.1";
        Reply<LoginStatusRsp> status = new Reply<>();
        gateway.getLoginStatus(context, req, status);
        await(status);
        assertEquals("1", status.value.userID);
        assertEquals("YES", status.value.needUpdTime);

        UpdateUtc8TimeStampReq clock = new UpdateUtc8TimeStampReq();
        clock.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Reply<com.sylelin.entities.gateway.UpdateUtc8TimeStampRsp> synced = new Reply<>();
        gateway.updateUtc8TimeStamp(context, clock, synced::set);
        assertEquals("000", ok(synced).errCode);
        Reply<LoginStatusRsp> again = new Reply<>();
        gateway.getLoginStatus(context, req, again);
        assertEquals("NO", await(again).value.needUpdTime);

        Reply<LoginConfigRsp> config = new Reply<>();
        gateway.getLoginConfig(context, config::set);
        assertEquals("ON", ok(config).kplgin);
    }

    @Test
    public void hostsListAndRenameReadBack() {
        signIn("4711");
        Reply<GetHostsInfoRsp> hosts = new Reply<>();
        gateway.getHostsInfo(context, hosts::set);
        GetHostsInfoRsp list = ok(hosts);
        assertEquals("3", list.HostNumberOfEntries);
        assertEquals("Home", list.Hosts_List.get(0).ssid.ssidName);

        UpdateHostReq rename = new UpdateHostReq();
        rename.method = "PATCH";
        rename.hostName = "Kitchen tablet";
        Reply<com.sylelin.entities.gateway.UpdateHostRsp> done = new Reply<>();
        gateway.updateHost(context, rename, done::set, "2");
        assertEquals("000", ok(done).errCode);
        assertEquals("Kitchen tablet", host("2").hostName);
        assertEquals("2", host("2").connectType);

        UpdateHostReq forget = new UpdateHostReq();
        forget.method = "DELETE";
        Reply<com.sylelin.entities.gateway.UpdateHostRsp> gone = new Reply<>();
        gateway.updateHost(context, forget, gone::set, "3");
        ok(gone);
        assertEquals("001", host("3").errCode);
    }

    @Test
    public void pauseWithFwLevelAndTemporaryAccess() {
        signIn("4711");
        UpdateHostReq pause = new UpdateHostReq();
        pause.method = "PATCH";
        pause.fwLevel = "2";
        pause.fwlevel_updatetime = "1700000000";
        Reply<com.sylelin.entities.gateway.UpdateHostRsp> paused = new Reply<>();
        gateway.updateHost(context, pause, paused::set, "1");
        ok(paused);
        assertEquals("2", host("1").fwLevel);

        AccessTempAssignReq assign = new AccessTempAssignReq();
        assign.hostID = "1";
        assign.type = "0";
        // the app sends the seconds of access from now (HostDisplayHelper.secondsUntil)
        assign.time = "7200";
        Reply<com.sylelin.entities.gateway.AccessTempAssignRsp> assigned = new Reply<>();
        gateway.assignAccessTemp(context, assign, assigned::set);
        assertEquals("000", ok(assigned).errCode);

        AccessTempStatusReq statusReq = new AccessTempStatusReq();
        statusReq.ip = "127.0.0.1";
        statusReq.type = "0";
        Reply<AccessTempStatusRsp> status = new Reply<>();
        gateway.getAccessTempStatus(context, statusReq, status::set);
        AccessTempStatusRsp active = ok(status);
        assertEquals("1", active.status);
        assertTrue(Integer.parseInt(active.timeleft) > 100);

        assign.time = "0";
        Reply<com.sylelin.entities.gateway.AccessTempAssignRsp> cleared = new Reply<>();
        gateway.assignAccessTemp(context, assign, cleared::set);
        ok(cleared);
        Reply<AccessTempStatusRsp> after = new Reply<>();
        gateway.getAccessTempStatus(context, statusReq, after::set);
        assertEquals("0", ok(after).timeleft);
    }

    @Test
    public void timeFilterRuleIsStoredOnTheHost() {
        signIn("4711");
        TimeFilterRule rule = new TimeFilterRule();
        rule.tacStartHour = "21";
        rule.tacStartMin = "30";
        rule.tacEndHour = "7";
        rule.tacEndMin = "0";
        rule.blockAllTime = "0";
        rule.blockedWeekdays = "Mon,Tue";
        UpdateTimeFilterRuleReq req = new UpdateTimeFilterRuleReq();
        req.method = "PATCH";
        req.enable = "ON";
        req.tz = "-5";
        req.Tms_List = Arrays.asList(rule);
        Reply<com.sylelin.entities.gateway.UpdateTimeFilterRuleRsp> done = new Reply<>();
        gateway.updateTimeFilterRule(context, req, done::set, "2");
        assertEquals("000", ok(done).errCode);

        GetHostRsp host = host("2");
        assertEquals("ON", host.firewall.timeFilter.enable);
        assertEquals("1", host.firewall.timeFilter.TmNumberOfEntries);
        assertEquals("21", host.firewall.timeFilter.Tms_List.get(0).tacStartHour);
        assertEquals("Mon,Tue", host.firewall.timeFilter.Tms_List.get(0).blockedWeekdays);
    }

    @Test
    public void radiosChannelAndSsidChange() {
        signIn("4711");
        Reply<GetRadiosRsp> radios = new Reply<>();
        gateway.getRadios(context, radios::set);
        GetRadiosRsp all = ok(radios);
        assertEquals(2, all.Raidos_List.size());
        assertEquals("Device/WiFi/Radios/1", all.Raidos_List.get(0).Radio_URI);
        assertEquals("Home", all.Raidos_List.get(0).ssid_list.get(0).ssidName);

        UpdateRadioReq channel = new UpdateRadioReq();
        channel.method = "PATCH";
        channel.wlsChannel = "11";
        Reply<com.sylelin.entities.gateway.UpdateRadioRsp> moved = new Reply<>();
        gateway.updateRadio(context, channel, moved::set, "1");
        ok(moved);
        Reply<GetRadioRsp> radio = new Reply<>();
        gateway.getRadio(context, radio::set, "1");
        assertEquals("11", ok(radio).wlsChannel);
        assertEquals("OFF", radio.value.autoChannel);

        UpdateSSIDReq ssid = new UpdateSSIDReq();
        ssid.method = "PATCH";
        ssid.ssidName = "Cottage";
        ssid.passPhrase = "new-secret";
        ssid.syncPassphrase = "ON";
        Reply<com.sylelin.entities.gateway.UpdateSSIDRsp> renamed = new Reply<>();
        gateway.updateSsid(context, ssid, renamed::set, "1");
        assertEquals("000", ok(renamed).errCode);
        Reply<GetSSIDRsp> first = new Reply<>();
        gateway.getSsid(context, first::set, "1");
        assertEquals("Cottage", ok(first).ssidName);
        Reply<GetSSIDRsp> second = new Reply<>();
        gateway.getSsid(context, second::set, "2");
        assertEquals("Home-5G", ok(second).ssidName);
        assertEquals("new-secret", second.value.passPhrase);
    }

    @Test
    public void guestWifiAndBandSteeringChangesReadBack() {
        signIn("4711");
        UpdateGuestSSIDReq guest = new UpdateGuestSSIDReq();
        guest.method = "PATCH";
        guest.enable = "ON";
        guest.ssidName = "Visitors";
        Reply<com.sylelin.entities.gateway.UpdateGuestSSIDRsp> saved = new Reply<>();
        gateway.updateGuestSsid(context, guest, saved::set);
        ok(saved);
        Reply<GetGuestSSIDRsp> read = new Reply<>();
        gateway.getGuestSsid(context, read::set);
        assertEquals("Visitors", ok(read).ssidName);
        assertEquals("ON", read.value.enable);
        assertEquals("Home-Guest-5G", read.value.ssidName5G);

        UpdateBandSteeringStatusReq steering = new UpdateBandSteeringStatusReq();
        steering.status = "OFF";
        Reply<com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp> off = new Reply<>();
        gateway.updateBandSteeringStatus(context, steering, off::set);
        ok(off);
        Reply<GetBandSteeringStatusRsp> status = new Reply<>();
        gateway.getBandSteeringStatus(context, status::set);
        assertEquals("OFF", ok(status).status);
    }

    @Test
    public void portForwardAndTriggerRulesAreReplaced() {
        signIn("4711");
        Reply<GetPortForwardRulesRsp> forward = new Reply<>();
        gateway.getPortForwardRules(context, forward::set);
        List<PortForwardRule> rules = new ArrayList<>(ok(forward).Rules_List);
        PortForwardRule ssh = new PortForwardRule();
        ssh.appName = "SSH";
        ssh.protocol = "TCP";
        ssh.priStart = ssh.priEnd = ssh.pubStart = ssh.pubEnd = "22";
        ssh.localIpAddr = "127.0.0.2";
        ssh.ruleOnOff = "ON";
        rules.add(ssh);
        UpdatePortForwardRuleReq req = new UpdatePortForwardRuleReq();
        req.enable = "ON";
        req.Rules_List = rules;
        Reply<com.sylelin.entities.gateway.UpdatePortForwardRuleRsp> saved = new Reply<>();
        gateway.updatePortForwardRule(context, req, saved::set);
        ok(saved);
        Reply<GetPortForwardRulesRsp> again = new Reply<>();
        gateway.getPortForwardRules(context, again::set);
        assertEquals("2", ok(again).RuleNumberOfEntries);
        assertEquals("SSH", again.value.Rules_List.get(1).appName);

        PortTriggerRule game = new PortTriggerRule();
        game.appName = "Game";
        game.protocol = "UDP";
        game.priStart = game.priEnd = "3074";
        game.pubStart = game.pubEnd = "3075";
        game.timeout = "60";
        game.twowayOnOff = "OFF";
        game.ruleOnOff = "ON";
        UpdatePortTriggerRuleReq trigger = new UpdatePortTriggerRuleReq();
        trigger.enable = "ON";
        trigger.Rules_List = Arrays.asList(game);
        Reply<com.sylelin.entities.gateway.UpdatePortTriggerRuleRsp> triggered = new Reply<>();
        gateway.updatePortTriggerRule(context, trigger, triggered::set);
        ok(triggered);
        Reply<GetPortTriggerRulesRsp> read = new Reply<>();
        gateway.getPortTriggerRules(context, read::set);
        assertEquals("1", ok(read).RuleNumberOfEntries);
        assertEquals("ON", read.value.enable);
        assertEquals("3075", read.value.Rules_List.get(0).pubStart);
    }

    @Test
    public void healthChecksFollowTheRssiThreshold() {
        signIn("4711");
        Reply<HealthChecksRsp> checks = new Reply<>();
        gateway.getHealthChecks(context, checks::set);
        List<HealthCheck> issues = ok(checks).Issue_List;
        assertEquals(1, issues.size());
        assertEquals("502", issues.get(0).resultID);
        assertEquals("2", issues.get(0).hostID);
        assertEquals("-82", issues.get(0).extra.rssi);

        UpdateHealthSettingsReq lower = new UpdateHealthSettingsReq();
        lower.method = "PATCH";
        lower.rssiThre = "-90";
        Reply<com.sylelin.entities.gateway.UpdateHealthSettingsRsp> saved = new Reply<>();
        gateway.updateHealthSettings(context, lower, saved::set);
        ok(saved);
        Reply<HealthChecksRsp> after = new Reply<>();
        gateway.getHealthChecks(context, after::set);
        assertEquals("0", ok(after).IssueNumberOfEntries);
    }

    @Test
    public void rebootAndFactoryResetEndTheSession() {
        signIn("4711");
        CMRebootReq reboot = new CMRebootReq();
        reboot.rebootMsg = "reboot";
        Reply<com.sylelin.entities.gateway.CMRebootRsp> done = new Reply<>();
        gateway.rebootCm(context, reboot, done::set);
        assertEquals("000", ok(done).errCode);
        JsonObject state = standIn.state();
        assertEquals(1, state.get("reboots").getAsInt());

        reboot.rebootMsg = "factoryReset";
        Reply<com.sylelin.entities.gateway.CMRebootRsp> reset = new Reply<>();
        gateway.rebootCm(context, reboot, reset::set);
        ok(reset);
        Reply<GetHostsInfoRsp> stale = new Reply<>();
        gateway.getHostsInfo(context, stale::set);
        assertEquals("011", ok(stale).errCode);
        assertNull(stale.value.Hosts_List);
    }

    @Test
    public void noWifiAndNoContextAreReportedWithoutSending() {
        connect(ConnectivityManager.TYPE_MOBILE, gatewayIp);
        Reply<RegisterRsp> register = new Reply<>();
        gateway.register(context, register, "0", "app-key");
        assertEquals(9997, await(register).code);

        Reply<GetHostsInfoRsp> noContext = new Reply<>();
        gateway.getHostsInfo(null, noContext::set);
        assertEquals(10005, noContext.code);
        assertFalse(standIn.state().has("reboots"));
    }

    @Test
    public void brokenGatewayErrorsAreMapped() {
        connect(ConnectivityManager.TYPE_WIFI, brokenIp);

        Reply<GetHostsInfoRsp> unparsable = new Reply<>();
        gateway.getHostsInfo(context, unparsable::set);
        assertEquals(10009, await(unparsable).code);
        assertNull(unparsable.value);

        Reply<GetCmSysInfoRsp> notFound = new Reply<>();
        gateway.getCmSysInfo(context, notFound);
        assertEquals(404, await(notFound).code);
        assertEquals("no such page", notFound.error);

        Reply<LoginConfigRsp> serverError = new Reply<>();
        gateway.getLoginConfig(context, serverError::set);
        assertEquals(9999, await(serverError).code);

        Reply<HealthChecksRsp> timeout = new Reply<>();
        gateway.getHealthChecks(context, timeout::set);
        assertEquals(9998, await(timeout).code);
    }
}
