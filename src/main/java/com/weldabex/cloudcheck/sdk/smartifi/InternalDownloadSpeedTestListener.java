package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface InternalDownloadSpeedTestListener extends SmartifiListener {

    /**
     * Reports an error together with a download result, so the caller gets both in one call.
     */
    void onErrorWithResult(SmartifiException e, DownloadSpeedTestResult result);

    /**
     * @param result DownloadSpeedTestResult
     */
    void onDownloadSpeedResult(DownloadSpeedTestResult result);


}
