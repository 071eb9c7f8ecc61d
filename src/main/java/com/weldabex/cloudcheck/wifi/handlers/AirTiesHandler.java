package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.wifi.consoles.AirTiesWebConsole;

/**
 * Handler of the routers that {@link AirTiesWebConsole} recognises.
 */
public class AirTiesHandler extends RouterHandler {

    public AirTiesHandler(String host, AirTiesWebConsole webConsole) {
        super(host, webConsole);
    }
}
