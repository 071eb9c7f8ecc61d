package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.smartifi.listeners.GetAPInfoListener;

import java.net.MalformedURLException;

/**
 * The interface of {@code Smartifi}
 *
 */
public interface Smartifi {

    /**
     * Idle status.
     */
    int STATUS_IDLE = 0;
    /**
     * Running status.
     */
    int STATUS_RUNNING = 1;
    /**
     * Canceling status.
     */
    int STATUS_CANCELING = 2;

    /**
     * Initializes the API client.
     *
     * @param listener this objection will be called upon successful or unsuccessful initialization
     * @param gateway the gateway
     * @param apiKey the API Key
     * @param debugging specifies if logging for debugging is enabled/disabled.
     */
    void initialize(SmartifiInitializeListener listener, String gateway, final String apiKey, final Boolean debugging);

    /**
     * Trigger a single thread speed test with this specific arguments.
     *
     * @param listener     this objection will be called on each event during/end of speed-test
     * @param endpointHost string Endpoint host
     * @param duration     integer duration
     */
    void runSpeedTest(SpeedTestListener listener, final String endpointHost, final int duration);

    /**
     * Trigger a single thread speed test with default parameters.
     *
     * @param listener this objection will be called once done
     */
    void runSpeedTest(SpeedTestListener listener);

    /**
     * Cancels the test in progress. The automated tester calls this when stopped, followed by
     * finish(). SpeedTestListener declares onSpeedTestCancelled for this outcome.
     */
    void cancelTest();

    /**
     * Set up the URL of the webpage to verify Internet connectivity.
     *
     * @param newUrl string URL
     * @throws MalformedURLException
     */
    void setConnectivityVerificationURL(String newUrl) throws MalformedURLException;

    /**
     * Set up the TimeOut when verify connection from the webpage.
     *
     * @param TimeOut the timeout
     */
    void setConnectivityVerificationTimeOut(int TimeOut);

    /**
     * Trigger a multi-Stream speed test with default parameters.
     *
     * @param listener this objection will be called on each event during/end of speed-test
     */
    void runMultiStreamSpeedTest(SpeedTestListener listener);

    /**
     * Trigger an Upload speed test.
     *
     * @param listener this objection will be called on each event during/end of speed-test
     * @param url      string Endpoint
     * @param duration integer duration
     */
    void runUploadSpeedTest(UploadSpeedTestListener listener, final String url, final int duration);

    /**
     * Trigger a multi-Stream upload speed test.
     *
     * @param listener this objection will be called on each event during/end of speed-test
     */
    void runMultiStreamUploadSpeedTest(UploadSpeedTestListener listener);

    /**
     * Trigger a down-load speed test to the end point.
     *
     * @param listener this objection will be called on each event during/end of speed-test
     * @param url      string Endpoint
     * @param duration integer duration
     */
    void runDownloadSpeedTest(DownloadSpeedTestListener listener, final String url, final int duration);

    /**
     * Trigger a multi-Stream down-load speed test.
     *
     * @param listener this objection will be called on each event during/end of speed-test
     */
    void runMultiStreamDownloadSpeedTest(DownloadSpeedTestListener listener);

    /**
     * Return the UUID of the currently active Agent
     *
     * @param listener the callback to be invoked when the query will return the
     *                 device unique identifier.
     */
    void getDeviceId(GetDeviceIdListener listener);

    /**
     * Get Station devices of the Smartifi agent.
     *
     * @param listener the callback to be invoked with the station devices.
     */
    void getStationDevices(StationDevicesListener listener);

    /**
     * Return the version of the currently active Agent
     *
     * @param listener the callback to be invoked when the query will return the
     *                 agent version.
     */
    void getAgentVersion(GetAgentVersionListener listener);

    /**
     * The device triggers latency test on the Agent.
     *
     * @param listener once triggered
     */
    void triggerLatencyTest(LatencyTestListener listener);

    /**
     * Return information about the router
     *
     * @param listener the callback to be invoked with the router information.
     */
    void getAPInfo(GetAPInfoListener listener);

    /**
     * Notify about the network change.
     */
    void notifyNetworkChange();

    /**
     * Finish the current work of the library.
     */
    void finish();

    /**
     * Return the last speed test result
     *
     * @param listener the callback to be invoked when the query will return the
     *                 last performed SpeedTestResult.
     */
    void getLastSpeedTestResult(SpeedTestListener listener);

    /**
     * Return the status of the library
     *
     * @return 0: if idle, 1: if running and 2: if cancelling
     */
    int getStatus();

    /**
     * Return the result on error of the speed test.
     *
     * @return Speed test result on error
     */
    SpeedTestResult getResultOnError();

    /**
     * Looks for the agent and answers through onAgentPresent, onAgentNotPresent or onError. The
     * automated tester moves on to getAPInfo and the speed test only after onAgentPresent. The
     * other two outcomes end its run with an error and start no test.
     */
    void discoverAgent(AgentDiscoveryListener listener);

    /**
     * Passes a download and an upload speed, as integers, for display. The outcome is reported to
     * the given listener.
     */
    void  updateSpeedTestForDisplay(int dlSpeed, int usSpeed, UpdateSpeedTestForDisplayListener listener);
}
