package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface InternalUploadSpeedTestListener extends SmartifiListener {

    /**
     * Reports an error together with an upload result, so the caller gets both in one call.
     */
    void onErrorWithResult(SmartifiException e, UploadSpeedTestResult result);

    /**
     * @param result UploadSpeedTestResult
     */
    void onUploadSpeedResult(UploadSpeedTestResult result);


}
