/*
 * Exception whose message is fixed to "No internet access".
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class NoInternetAccessException extends SmartifiException {

    public NoInternetAccessException() {
        super("No internet access");
    }
}
