package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface MultiThreadSpeedTestListener extends SpeedTestListener{


    /**
     * Called specially for multi-thread speed test.
     */
    void onLatencyTestTriggered();
}
