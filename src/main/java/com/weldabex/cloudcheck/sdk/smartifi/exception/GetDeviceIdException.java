/*
 * Carries a message from the caller about failing to get the device id.
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class GetDeviceIdException extends SmartifiException {

    public GetDeviceIdException(String msg) {
        super(msg);
    }
}
