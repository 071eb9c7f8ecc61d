/*
 * Runs RouterTypeDetector against a RouterConsole on a loopback port. It checks that only a
 * detector for the served generation recognises it, that a closed port and a console with another
 * user logged in fail with their own exceptions, and that a password changed on the console after
 * login stops a later agent change. Each test starts at most one console, and tearDown stops it.
 */
package com.weldabex.cloudcheck.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.WebVerifiedRouterInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashSet;

import standin.routerconsole.RouterConsole;

@RunWith(RobolectricTestRunner.class)
public class RouterTypeDetectorTest {

    private RouterConsole console;

    @After
    public void tearDown() {
        // Null when a test ended before startConsole ran.
        if (console != null) {
            console.stop();
        }
    }

    private RouterConsole startConsole(String vendor, String generation) throws Exception {
        // Port 0 is passed and the tests read the port back through getPort, so no fixed port is
        // assumed.
        console = new RouterConsole(0, vendor, generation);
        console.start();
        return console;
    }

    private static RouterTypeDetector detector(RouterTypeDetector.SupportedRouterDetectors... detectors) {
        // A LinkedHashSet keeps the detectors in the order given and drops repeats.
        return new RouterTypeDetector(new LinkedHashSet<>(Arrays.asList(detectors)));
    }

    @Test
    public void detectsTheConsoleGenerationItServesAndNothingElse() throws Exception {
        startConsole("ASUS", "2");
        RouterTypeDetector both = detector(RouterTypeDetector.SupportedRouterDetectors.ASUS_1,
                RouterTypeDetector.SupportedRouterDetectors.ASUS_2);

        BaseRouterInterface router = both.detectRouter("http", "127.0.0.1", console.getPort(), "asus rt");
        assertEquals("ASUS", router.getRouterModel().getVendor());
        assertEquals("RT-1000", router.getRouterModel().getType());

        // With only the ASUS_1 detector, the same console is not recognised, and the
        // three-argument detectRouter returns null rather than throwing.
        assertNull(detector(RouterTypeDetector.SupportedRouterDetectors.ASUS_1)
                .detectRouter("http", "127.0.0.1", console.getPort()));
    }

    @Test
    public void detectionFailsWhenPortClosedOrConsoleBusy() throws Exception {
        int closedPort;
        // Opening and then closing a ServerSocket on port 0 yields a port with nothing listening
        // on it just afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            detector(RouterTypeDetector.SupportedRouterDetectors.ASUS_2).detectRouter("http", "127.0.0.1", closedPort);
            // fail() runs only if detectRouter returned normally, so each try block demands its
            // exception.
            fail();
        } catch (HttpPortNotOpen expected) {
        }

        startConsole("ASUS", "2").setOtherUserLoggedIn(true);
        try {
            detector(RouterTypeDetector.SupportedRouterDetectors.ASUS_2).detectRouter("http", "127.0.0.1", console.getPort());
            fail();
        } catch (OtherUserIsLoggedInException expected) {
        }
    }

    @Test
    public void aPasswordChangedAfterLoginEndsTheSession() throws Exception {
        startConsole("ASUS", "2");
        BaseRouterInterface router = detector(RouterTypeDetector.SupportedRouterDetectors.ASUS_2)
                .detectRouter("http", "127.0.0.1", console.getPort());
        WebVerifiedRouterInterface verified = router.setWebCredentials("admin", "admin");

        // Changing the console's password after setWebCredentials makes the credentials held by
        // verified stale.
        console.setCredentials("admin", "changed");
        try {
            verified.enablePrebundledAgent();
            fail();
        } catch (CredentialsHasChangedException expected) {
        }
        // The refused call must leave the console's agent disabled.
        assertFalse(console.isAgentEnabled());
    }
}
