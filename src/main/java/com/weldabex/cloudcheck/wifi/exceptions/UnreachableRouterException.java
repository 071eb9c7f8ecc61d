package com.weldabex.cloudcheck.wifi.exceptions;

public class UnreachableRouterException extends Exception {

    public UnreachableRouterException() {
        super("The router can't be reached");
    }
}
