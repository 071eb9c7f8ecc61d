package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.common.HostUtils;
import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.common.SchemeUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * The Class RouterDetector.
 *
 * @param <T> the generic type
 */
class RouterDetector<T extends WebConsole> {

    /**
     * The log tag.
     */
    private static String TAG = RouterDetector.class.getName() + ": ";
    /**
     * The host.
     */
    private String host;
    /**
     * The http port.
     */
    private int httpPort;
    /**
     * The vendor.
     */
    private String vendor;
    /**
     * The web console.
     */
    private T webConsole;

    /**
     * Instantiates a new router detector.
     *
     * @param webConsole the web console
     */
    public RouterDetector(T webConsole) {
        // Until a detection succeeds, vendor stays "UNKNOWN" and host stays null. The one-argument
        // detect uses port 80.
        this.webConsole = webConsole;
        this.vendor = "UNKNOWN";
        this.httpPort = 80;
    }

    /**
     * Detect.
     *
     * @param host the host
     * @return true, if successful
     * @throws OtherUserIsLoggedInException the other user is logged in exception
     */
    public boolean detect(String host) throws OtherUserIsLoggedInException {
        return detect("http", host, httpPort);
    }

    /**
     * Gets the host.
     *
     * @return the host
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Gets the vendor.
     *
     * @return the vendor
     */
    public String getVendor() {
        return this.vendor;
    }

    /**
     * Gets the web console.
     *
     * @return the web console
     */
    public T getWebConsole() {
        return this.webConsole;
    }

    /**
     * Gets the web console type.
     *
     * @return the web console type
     */
    public Class<? extends WebConsole> getWebConsoleType() {
        // Runtime class of the console. RouterTypeDetector matches it exactly to choose a handler.
        return this.webConsole.getClass();
    }

    /**
     * Detect.
     *
     * @param scheme the scheme
     * @param host   the host
     * @param port   the port
     * @return true, if successful
     * @throws OtherUserIsLoggedInException the other user is logged in exception
     */
    public boolean detect(String scheme, String host, int port) throws OtherUserIsLoggedInException {
        // Arguments are checked before the console is pointed at any address.
        SchemeUtils.checkSchemeAndThrow(scheme);
        HostUtils.checkHostAndThrow(host);
        PortUtils.checkPortAndThrow(port);

        boolean detected = false;
        // The console keeps this address whether or not detection succeeds.
        webConsole.setHost(scheme, host, port);
        // An unreachable router counts as not detected. OtherUserIsLoggedInException is not caught
        // and reaches the caller.
        try {
            RouterModel routerModel = webConsole.getRouterModel();
            // Identity comparison: only the UNKNOWN_ROUTER_MODEL constant itself counts as a miss.
            detected = routerModel != RouterModel.UNKNOWN_ROUTER_MODEL;
            if (detected) {
                // Host and vendor change only on success, so a later failed attempt keeps the
                // earlier values.
                this.host = host;
                this.vendor = routerModel.getVendor();
            }
        } catch (UnreachableRouterException e) {
            LogUtil.log(TAG + "Error: Unreachable router at " + scheme + "://" + host + ":" + port + ". " + e);
        }

        return detected;
    }
}
