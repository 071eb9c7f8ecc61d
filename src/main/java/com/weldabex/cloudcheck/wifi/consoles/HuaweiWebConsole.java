/*
 * Supplies the vendor and generation strings that WebConsole.getRouterModel matches against
 * router.txt; all requests happen in WebConsole.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;

/**
 * Web console of HUAWEI routers, console generation 1.
 */
public class HuaweiWebConsole extends WebConsole {

    public HuaweiWebConsole(DefaultConnection connection) {
        super(connection);
    }

    @Override
    protected String getVendor() {
        // Compared with the page's vendor value, ignoring case.
        return "HUAWEI";
    }

    @Override
    protected String getConsoleGeneration() {
        return "1";
    }
}
