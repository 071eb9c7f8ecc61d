/*
 * Supplies the vendor and generation strings that WebConsole.getRouterModel matches against
 * router.txt; all requests and parsing happen in WebConsole.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of AIRTIES routers, console generation 1.
 */
public class AirTiesWebConsole extends WebConsole {

    public AirTiesWebConsole(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        // Compared with the page's vendor value, ignoring case.
        return "AIRTIES";
    }

    @Override
    protected String getConsoleGeneration() {
        return "1";
    }
}
