package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

/**
 * AutomatedWifiTesterImpl counts each onSpeed call as one repetition.
 */
public interface WiFiResultListener {
    /** SpeedTest test starts. */
    void onStart();

    /** SpeedTest test finished successfully. */
    void onSpeed(float speed, String ssid, String bssid, int taskCounter, int rapetition);

    /** SpeedTest test stopped. */
    void onStop();
}
