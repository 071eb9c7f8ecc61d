package com.weldabex.cloudcheck.wifi.exceptions;

public class HttpPortNotOpen extends Exception {

    public HttpPortNotOpen() {
        super("The router's http port is not open");
    }
}
