package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedWifiTesterListener;

/**
 * Define the interface of AutomatedWifiTester.
 */
public interface AutomatedWifiTester {

    /**
     * Get the string path of the CSV file that is created during the test.
     */
    String getFilePath();

    /**
     * Run a defined number of tests
     * @param repetitions   Number of repetitions
     * @param listener      Callback function which will get test results
     */
    void run(int repetitions, AutomatedWifiTesterListener listener);

    /**
     * Interrupts a test while running.
     */
    void stop();
}
