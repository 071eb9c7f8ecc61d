package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AsusWebConsole2;

/**
 * Handler of the routers that {@link AsusWebConsole2} recognises.
 */
public class AsusHandler2 extends RouterHandler {

    public AsusHandler2(String host, AsusWebConsole2 webConsole) {
        super(host, webConsole);
    }
}
