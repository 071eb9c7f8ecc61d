/*
 * Runs GatewayManager against real HTTPS servers on loopback: a GatewayStandIn seeded from a JSON
 * file, and a hand-built HttpsServer whose answers drive the client's error mapping. Both servers
 * start once per class. Each test resets the GatewayStandIn's state and points the Robolectric
 * Wi-Fi DHCP gateway at one of the two addresses. Callbacks are awaited by polling the Reply they
 * fill. The release latch is counted down at class end so that held Health/Checks requests can
 * return before the servers stop.
 */
package api.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylelin.entities.gateway.GetCmSysInfoRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.LoginConfigRsp;
import com.sylelin.entities.gateway.LoginReq;
import com.sylelin.entities.gateway.LoginRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.RegisterRsp;

import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.start.AppLaunch.Reply;

import device.helper.DeviceHelper;
import gateway.GatewayStandIn;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
    /**
     * Holds the broken server's Health/Checks handler. It is counted down only in stopGateways, so
     * until then such a request waits up to 30 seconds.
     */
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
        // The index is shared by both loops, so the broken server always gets a later address than
        // the GatewayStandIn. A BindException just moves on to the next address. If all twenty are
        // taken, the array index runs past the end and class setup fails.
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
        // A backlog of 0 leaves the queue length to the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(GatewayStandIn.serverContext(key, PASSWORD.toCharArray())));
        // A cached pool gives each exchange its own thread, so a Health/Checks request held on the
        // latch does not block the other paths.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path not matched below gets 200 with an HTML body, which is not JSON. The 500
            // for LoginConfig keeps this same body.
            int status = 200;
            String body = "<html>gateway</html>";
            if (path.endsWith("/CM/SysInfo")) {
                status = 404;
                body = "no such page";
            } else if (path.endsWith("/Users/LoginConfig")) {
                status = 500;
            } else if (path.endsWith("/Health/Checks")) {
                // After the wait the handler falls through and still answers 200 with the HTML
                // body.
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the body goes out as a fixed-length response.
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
        // Released first so that any held handler returns before the servers stop.
        release.countDown();
        standIn.stop();
        broken.stop(0);
    }

    @Before
    public void setUp() {
        // GatewayManager is one instance shared by all tests, so only the GatewayStandIn state is
        // reset here. Each test starts on Wi-Fi pointing at the seeded gateway.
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

    private static <T> Reply<T> await(Reply<T> reply) {
        // Polls until the callback marks the reply done, then returns the reply so assertions can
        // chain on it.
        AppLaunch.waitFor("the callback", () -> reply.done);
        return reply;
    }

    private LoginRsp signIn(String code) {
        Reply<RegisterRsp> registered = new Reply<>();
        // Registration runs before every login, so each signIn registers again and must get "000".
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

    @Test
    public void registerThenLoginSavesTheTokensAndTheSessionIsRemembered() {
        // A wrong code must be refused with "002" and no token before the right one is tried.
        LoginRsp wrong = signIn("0000");
        assertEquals("002", wrong.errCode);
        assertNull(wrong.token);

        LoginRsp rsp = signIn("4711");
        assertEquals("000", rsp.errCode);
        assertEquals("1", rsp.hostID);
        // The returned token must be the one stored for later session checks, and registration
        // must have stored a non-empty token.
        assertEquals(rsp.token, DeviceHelper.getLoginStatusToken(context));
        assertFalse(DeviceHelper.getRegisterToken(context).isEmpty());

        LoginStatusReq req = new LoginStatusReq();
        req.ip = "127.0.0.1";
        Reply<LoginStatusRsp> status = new Reply<>();
        // Asks for the login status using the stored session; the answer must name user 1.
        gateway.getLoginStatus(context, req, status);
        await(status);
        assertEquals("1", status.value.userID);
    }

    @Test
    public void noWifiAndNoContextAreReportedWithoutSending() {
        // A connected mobile network with the same gateway address must still be refused with
        // 9997.
        connect(ConnectivityManager.TYPE_MOBILE, gatewayIp);
        Reply<RegisterRsp> register = new Reply<>();
        gateway.register(context, register, "0", "app-key");
        assertEquals(9997, await(register).code);

        Reply<GetHostsInfoRsp> noContext = new Reply<>();
        // Read without await: with a null context, the failure code must already be set when
        // getHostsInfo returns.
        gateway.getHostsInfo(null, noContext::set);
        assertEquals(10005, noContext.code);
        // The GatewayStandIn state must still have no reboots entry.
        assertFalse(standIn.state().has("reboots"));
    }

    @Test
    public void brokenGatewayErrorsAreMapped() {
        connect(ConnectivityManager.TYPE_WIFI, brokenIp);

        // A 200 whose body is HTML must come back as 10009 with no value.
        Reply<GetHostsInfoRsp> unparsable = new Reply<>();
        gateway.getHostsInfo(context, unparsable::set);
        assertEquals(10009, await(unparsable).code);
        assertNull(unparsable.value);

        Reply<GetCmSysInfoRsp> notFound = new Reply<>();
        gateway.getCmSysInfo(context, notFound);
        // The 404 status is passed through as the code, with the response body as the error text.
        assertEquals(404, await(notFound).code);
        assertEquals("no such page", notFound.error);

        Reply<LoginConfigRsp> serverError = new Reply<>();
        gateway.getLoginConfig(context, serverError::set);
        // A 500 is reported as 9999 rather than as its status.
        assertEquals(9999, await(serverError).code);

        Reply<HealthChecksRsp> timeout = new Reply<>();
        // Health/Checks is held on the latch, so the call can only end by the client giving up,
        // which must report 9998.
        gateway.getHealthChecks(context, timeout::set);
        assertEquals(9998, await(timeout).code);
    }
}
