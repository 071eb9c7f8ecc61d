/*
 * Gives WebConsole the vendor "ASUS" and generation "2", so only a router.txt page with console=2
 * is recognised.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of ASUS routers, console generation 2.
 */
public class AsusWebConsole2 extends WebConsole {

    public AsusWebConsole2(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        return "ASUS";
    }

    @Override
    protected String getConsoleGeneration() {
        // Compared exactly, so a page reporting "1" goes to AsusWebConsole1.
        return "2";
    }
}
