package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole1;

/**
 * Handler of the routers that {@link AsusWebConsole1} recognises.
 */
public class AsusHandler1 extends RouterHandler {

    public AsusHandler1(String host, AsusWebConsole1 webConsole) {
        super(host, webConsole);
    }
}
