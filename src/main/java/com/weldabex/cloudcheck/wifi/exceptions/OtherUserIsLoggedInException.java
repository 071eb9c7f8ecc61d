package com.weldabex.cloudcheck.wifi.exceptions;

public class OtherUserIsLoggedInException extends Exception {

    public OtherUserIsLoggedInException() {
        super("Another user is logged in to the router");
    }
}
