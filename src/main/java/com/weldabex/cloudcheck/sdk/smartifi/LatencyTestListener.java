package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface LatencyTestListener extends SmartifiListener {


    /**
     * Called once the latency test has been triggered.
     */
    void onLatencyTestTriggered();
}
