package com.weldabex.cloudcheck.wifi.exceptions;

public class TelnetNotEnabledException extends Exception {

    public TelnetNotEnabledException() {
        super("Telnet could not be enabled");
    }
}
