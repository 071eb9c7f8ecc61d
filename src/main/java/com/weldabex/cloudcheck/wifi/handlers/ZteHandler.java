package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.ZteWebConsole;

/**
 * Handler of the routers that {@link ZteWebConsole} recognises.
 */
public class ZteHandler extends RouterHandler {

    public ZteHandler(String host, ZteWebConsole webConsole) {
        super(host, webConsole);
    }
}
