/*
 * Gives WebConsole the vendor "ZTE" and generation "1"; all requests and page parsing happen in
 * WebConsole.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of ZTE routers, console generation 1.
 */
public class ZteWebConsole extends WebConsole {

    public ZteWebConsole(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        // Compared with the page's vendor value, ignoring case.
        return "ZTE";
    }

    @Override
    protected String getConsoleGeneration() {
        return "1";
    }
}
