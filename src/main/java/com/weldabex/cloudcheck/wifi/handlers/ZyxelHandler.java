package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.ZyxelWebConsole;

/**
 * Handler of the routers that {@link ZyxelWebConsole} recognises.
 */
public class ZyxelHandler extends RouterHandler {

    public ZyxelHandler(String host, ZyxelWebConsole webConsole) {
        super(host, webConsole);
    }
}
