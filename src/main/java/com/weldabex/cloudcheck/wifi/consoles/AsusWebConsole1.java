/*
 * Gives WebConsole the vendor "ASUS" and generation "1", so only a router.txt page with console=1
 * is recognised.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of ASUS routers, console generation 1.
 */
public class AsusWebConsole1 extends WebConsole {

    public AsusWebConsole1(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        return "ASUS";
    }

    @Override
    protected String getConsoleGeneration() {
        // Compared exactly, so a page reporting "2" goes to AsusWebConsole2.
        return "1";
    }
}
