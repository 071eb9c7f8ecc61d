package com.weldabex.cloudcheck.wifi.exceptions;

public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException() {
        super("Invalid router credentials");
    }
}
