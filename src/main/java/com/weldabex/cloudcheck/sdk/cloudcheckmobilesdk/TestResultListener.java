package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.FinalResult;

/**
 * A listener to intercept test results, if you prefer not to use the final result.
 */
public interface TestResultListener {

    /**
     * To handel wifi SpeedTest result.
     *
     * @param speedValue Wifi SpeedTest result.
     */
    void onWiFiSpeed(float speedValue);

    /**
     * To handel wifi ping result.
     *
     * @param speedValue Wifi ping result.
     */
    void onWiFiPing(float speedValue);

    /**
     * To handel upload result.
     *
     * @param speedValue upload result.
     */
    void onUpload(float speedValue);

    /**
     * To handel latency graph result.
     *
     * @param speedValue latency result.
     */
    void onLatency(float speedValue);

    /**
     * To handel final test result.
     *
     * @param finalResult FinalResult result.
     */
    void onFinalResult(FinalResult finalResult);

    /**
     * To handel download result.
     *
     * @param speedValue download result.
     */
    void onDownload(float speedValue);
}
