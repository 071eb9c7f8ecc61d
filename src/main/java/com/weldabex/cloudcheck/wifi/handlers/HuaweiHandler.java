package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.HuaweiWebConsole;

/**
 * Handler of the routers that {@link HuaweiWebConsole} recognises.
 */
public class HuaweiHandler extends RouterHandler {

    public HuaweiHandler(String host, HuaweiWebConsole webConsole) {
        super(host, webConsole);
    }
}
