package com.weldabex.cloudcheck.sdk.smartifi.exception;

/**
 * Base of the errors the SDK reports to its listeners.
 */
public class SmartifiException extends Exception {

    public SmartifiException(String msg) {
        super(msg);
    }
}
