package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Success carries no payload, so onSuccess takes no arguments.
 */
public interface UpdateSpeedTestForDisplayListener extends SmartifiListener {
    /**
     * Dummy method called if the request is successful
     * Nothing is returned in the success case. 
     */
    void onSuccess();
}
