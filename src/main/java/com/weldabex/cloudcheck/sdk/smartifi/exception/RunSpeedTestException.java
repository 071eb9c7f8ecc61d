/*
 * Carries a message from the caller about why the speed test failed.
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class RunSpeedTestException extends SmartifiException {

    public RunSpeedTestException(String msg) {
        super(msg);
    }
}
