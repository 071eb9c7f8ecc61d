package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface DownloadSpeedTestListener extends SmartifiListener {

    /**
     * Called with the result of a download speed test.
     * @param result DownloadSpeedTestResult
     */
    void onDownloadSpeedResult(DownloadSpeedTestResult result);


}
