/*
 * Callback interface through which an upload speed test hands back its result.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;

public interface UploadSpeedTestListener extends SmartifiListener {
    void onUploadSpeedResult(UploadSpeedTestResult upstream);
}
