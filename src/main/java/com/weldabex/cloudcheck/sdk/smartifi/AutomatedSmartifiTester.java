/*
 * Contract for a repeated measurement run, configured by interval, sample count, label and
 * listener, with stop and a file path.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.smartifi.listeners.AutomatedSmartifiTesterListener;

public interface AutomatedSmartifiTester {

    void run(int timeBetweenMeasurements, int numberofsamples, String label, boolean startNow, AutomatedSmartifiTesterListener listener);

    void stop();

    String getFilePath();
}
