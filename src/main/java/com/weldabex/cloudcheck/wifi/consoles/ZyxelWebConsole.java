/*
 * Gives WebConsole the vendor "ZYXEL" and generation "1"; all requests and page parsing happen in
 * WebConsole.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of ZYXEL routers, console generation 1.
 */
public class ZyxelWebConsole extends WebConsole {

    public ZyxelWebConsole(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        // Compared with the page's vendor value, ignoring case.
        return "ZYXEL";
    }

    @Override
    protected String getConsoleGeneration() {
        return "1";
    }
}
