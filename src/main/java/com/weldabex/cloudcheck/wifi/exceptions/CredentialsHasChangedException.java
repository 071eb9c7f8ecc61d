package com.weldabex.cloudcheck.wifi.exceptions;

public class CredentialsHasChangedException extends Exception {

    public CredentialsHasChangedException() {
        super("The router credentials have changed");
    }
}
