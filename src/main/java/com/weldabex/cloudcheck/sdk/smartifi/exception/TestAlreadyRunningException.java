/*
 * Exception whose message is fixed to "Test Already Running".
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class TestAlreadyRunningException extends SmartifiException {

    public TestAlreadyRunningException() {
        super("Test Already Running");
    }
}
