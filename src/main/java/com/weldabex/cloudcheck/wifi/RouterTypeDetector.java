package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.common.HostUtils;
import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.common.SchemeUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.consoles.AirTiesWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole1;
import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole2;
import com.weldabex.cloudcheck.wifi.consoles.HuaweiWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZteWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.ZyxelWebConsole;
import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.handlers.AirTiesHandler;
import com.weldabex.cloudcheck.wifi.handlers.AsusHandler1;
import com.weldabex.cloudcheck.wifi.handlers.AsusHandler2;
import com.weldabex.cloudcheck.wifi.handlers.HuaweiHandler;
import com.weldabex.cloudcheck.wifi.handlers.ZteHandler;
import com.weldabex.cloudcheck.wifi.handlers.ZyxelHandler;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The Class RouterTypeDetector.
 */
public class RouterTypeDetector {

    /**
     * The log tag.
     */
    private static String TAG = RouterTypeDetector.class.getName() + ": ";
    /**
     * The available detectors.
     */
    private final LinkedHashMap<String, LinkedHashSet<RouterDetector<WebConsole>>> availableDetectors;

    /**
     * Instantiates a new router type detector.
     *
     * @param detectors the detectors
     */
    public RouterTypeDetector(LinkedHashSet<SupportedRouterDetectors> detectors) {
        // Maps vendor key to detectors. The linked collections make insertion order the order in
        // which vendors and their detectors are tried.
        this.availableDetectors = new LinkedHashMap<>();
        addRouterDetectors(detectors);
    }

    /**
     * Adds the router detectors.
     *
     * @param detectorsSet the detectors set
     */
    private void addRouterDetectors(LinkedHashSet<SupportedRouterDetectors> detectorsSet) {
        // The ASUS entry is created even when the set asks for no ASUS detector. That leaves an
        // empty set, which detection simply passes over.
        availableDetectors.put("ASUS", new LinkedHashSet<RouterDetector<WebConsole>>());
        // The iteration order of the given set decides which ASUS console is tried first. Each
        // detector gets its own console and connection.
        for (SupportedRouterDetectors detector : detectorsSet) {
            switch (detector) {
                case ASUS_1:
                    availableDetectors.get("ASUS").add(new RouterDetector<WebConsole>(
                            new AsusWebConsole1(new DefaultConnection())));
                    break;
                case ASUS_2:
                    availableDetectors.get("ASUS").add(new RouterDetector<WebConsole>(
                            new AsusWebConsole2(new DefaultConnection())));
                    break;
                default:
                    LogUtil.log(TAG + "Error: |" + detector.name() + "| detector not supported.");
            }
        }
    }

    /**
     * Gets the detected router instance.
     *
     * @param detector the detector
     * @return the detected router instance
     */
    private BaseRouterInterface getDetectedRouterInstance(RouterDetector<WebConsole> detector) {
        // Matches the console's exact class, so a subclass of a known console falls to the else
        // branch and yields null.
        BaseRouterInterface detectedRouter = null;
        Class<? extends WebConsole> consoleType = detector.getWebConsoleType();
        if (consoleType.equals(AsusWebConsole1.class)) {
            detectedRouter = new Router(
                    new AsusHandler1(detector.getHost(), (AsusWebConsole1) detector.getWebConsole()));
        } else if (consoleType.equals(AsusWebConsole2.class)) {
            detectedRouter = new Router(
                    new AsusHandler2(detector.getHost(), (AsusWebConsole2) detector.getWebConsole()));
        } else if (consoleType.equals(HuaweiWebConsole.class)) {
            detectedRouter = new Router(
                    new HuaweiHandler(detector.getHost(), (HuaweiWebConsole) detector.getWebConsole()));
        } else if (consoleType.equals(AirTiesWebConsole.class)) {
            detectedRouter = new Router(
                    new AirTiesHandler(detector.getHost(), (AirTiesWebConsole) detector.getWebConsole()));
        } else if (consoleType.equals(ZyxelWebConsole.class)) {
            detectedRouter = new Router(
                    new ZyxelHandler(detector.getHost(), (ZyxelWebConsole) detector.getWebConsole()));
        } else if (consoleType.equals(ZteWebConsole.class)) {
            detectedRouter = new Router(
                    new ZteHandler(detector.getHost(), (ZteWebConsole) detector.getWebConsole()));
        } else {
            LogUtil.log(TAG + "Error: no router interface for given detector.");
        }

        return detectedRouter;
    }

    /**
     * Gets the normalized model hint.
     *
     * @param modelHint the model hint
     * @return the normalized model hint
     */
    private String getNormalizedModelHint(String modelHint) {
        // Checked in this order and the first match wins, so "Asus ZTE build" becomes "ASUS". The
        // result is used as a key into availableDetectors. A null hint never reaches here because
        // detectRouter checks it first.
        modelHint = modelHint.toUpperCase();
        String normalizedModelHint;
        if (modelHint.contains("AIRTIES")) {
            normalizedModelHint = "AIRTIES";
        } else if (modelHint.contains("ASUS")) {
            normalizedModelHint = "ASUS";
        } else if (modelHint.contains("HUAWEI")) {
            normalizedModelHint = "HUAWEI";
        } else if (modelHint.contains("ZTE")) {
            normalizedModelHint = "ZTE";
        } else if (modelHint.contains("ZYXEL")) {
            normalizedModelHint = "ZYXEL";
        } else {
            normalizedModelHint = "UNKNOWN";
        }

        return normalizedModelHint;
    }

    /**
     * Gets the router from vendor detectors.
     *
     * @param scheme          the scheme
     * @param host            the host
     * @param port            the port
     * @param vendorDetectors the vendor detectors
     * @return the router from vendor detectors
     */
    private BaseRouterInterface getRouterFromVendorDetectors(String scheme, String host, int port,
                                                             LinkedHashSet<RouterDetector<WebConsole>> vendorDetectors)
            throws OtherUserIsLoggedInException {
        // Stops at the first detector that both recognizes the router and yields an instance. A
        // detection with no matching handler moves on to the next detector.
        BaseRouterInterface detectedRouter = null;
        Iterator<RouterDetector<WebConsole>> vendorDetectorsIter = vendorDetectors.iterator();
        while (vendorDetectorsIter.hasNext() && detectedRouter == null) {
            RouterDetector<WebConsole> detector = vendorDetectorsIter.next();
            // Each call re-points this detector's console at the given address.
            boolean isDetected = detector.detect(scheme, host, port);
            if (isDetected) {
                detectedRouter = getDetectedRouterInstance(detector);
            }
        }

        return detectedRouter;
    }

    /**
     * Detect router.
     *
     * @param host the host
     * @return the base router interface
     * @throws HttpPortNotOpen              the http port not open
     * @throws NoDetectorsException         the no detectors exception
     * @throws OtherUserIsLoggedInException the other user is logged in exception
     */
    public BaseRouterInterface detectRouter(String host)
            throws HttpPortNotOpen, NoDetectorsException, OtherUserIsLoggedInException {
        // Defaults to plain http on port 80 with no hint.
        return detectRouter("http", host, 80);
    }

    /**
     * Detect router.
     *
     * @param scheme the scheme
     * @param host   the host
     * @param port   the port
     * @return the base router interface
     * @throws HttpPortNotOpen              the http port not open
     * @throws NoDetectorsException         the no detectors exception
     * @throws OtherUserIsLoggedInException the other user is logged in exception
     */
    public BaseRouterInterface detectRouter(String scheme, String host, int port)
            throws HttpPortNotOpen, NoDetectorsException, OtherUserIsLoggedInException {
        // The "UNKNOWN" hint is not a key added by addRouterDetectors, so this overload goes
        // straight to the full scan.
        return detectRouter(scheme, host, port, "UNKNOWN");
    }

    /**
     * Detect router.
     *
     * @param scheme    the scheme
     * @param host      the host
     * @param port      the port
     * @param modelHint the model hint
     * @return the base router interface
     * @throws HttpPortNotOpen              the http port not open
     * @throws NoDetectorsException         the no detectors exception
     * @throws OtherUserIsLoggedInException the other user is logged in exception
     */
    public BaseRouterInterface detectRouter(String scheme, String host, int port, String modelHint)
            throws HttpPortNotOpen, NoDetectorsException, OtherUserIsLoggedInException {
        SchemeUtils.checkSchemeAndThrow(scheme);
        HostUtils.checkHostAndThrow(host);
        PortUtils.checkPortAndThrow(port);

        // The port must answer before any detector runs. A closed port ends detection with
        // HttpPortNotOpen rather than a null result.
        boolean isPortOpen = PortUtils.isPortOpen(host, port, 2, 500);
        if (!isPortOpen) {
            LogUtil.log(TAG + "Error: no http port is open in the given host |" + scheme + "://" + host + ":" +
                    port + "|. Detection will be cancelled.");
            throw new HttpPortNotOpen();
        }

        // Checked after the port probe, so a closed port is reported first.
        if (availableDetectors.isEmpty()) {
            LogUtil.log(TAG + "Error: no detectors where set. Use addDetectors().");
            throw new NoDetectorsException();
        }

        BaseRouterInterface detectedRouter = null;
        // A hint only decides which vendor is tried first. A null hint, or one with no matching
        // key, falls through to the full scan.
        if (modelHint != null) {
            modelHint = getNormalizedModelHint(modelHint);
            LinkedHashSet<RouterDetector<WebConsole>> detectors = availableDetectors.get(modelHint);
            if (detectors != null) {
                detectedRouter = getRouterFromVendorDetectors(scheme, host, port, detectors);
            }
        }
        // Full scan in insertion order. It includes the hinted vendor again, so that vendor's
        // detectors run a second time.
        if (detectedRouter == null) {
            Iterator<LinkedHashSet<RouterDetector<WebConsole>>> vendorsIter =
                    availableDetectors.values().iterator();
            while (vendorsIter.hasNext() && detectedRouter == null) {
                LinkedHashSet<RouterDetector<WebConsole>> detectors = vendorsIter.next();
                detectedRouter = getRouterFromVendorDetectors(scheme, host, port, detectors);
            }
        }

        // Null when no detector recognizes the router. An OtherUserIsLoggedInException from any
        // detector aborts the whole search.
        return detectedRouter;
    }

    /**
     * The Enum SupportedRouterDetectors.
     */
    public enum SupportedRouterDetectors {

        /**
         * ASUS_1
         */
        ASUS_1,

        /**
         * ASUS_2
         */
        ASUS_2
    }
}
