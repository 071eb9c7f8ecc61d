package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

/**
 * Thrown when the router agent can't be reached.
 */
public class WifiDeviceAgentNotPresentException extends Exception {

    public WifiDeviceAgentNotPresentException() {
        super("Wifi device agent not present");
    }
}
