/*
 * Holds the upload speed test result that WifiDeviceRunUploadSpeedTestCommand sets with code 1
 * when the manager returns a result, and with code 0 otherwise.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;

/**
 * Response received from Wi-Fi device Run Upload Speed Test command
 *
 */
public class RunUploadSpeedTestResponse implements IWifiDeviceResponse<UploadSpeedTestResult> {
    private int mCode;

    /**
     * Stays null when the test returned nothing or threw.
     */
    private UploadSpeedTestResult mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(UploadSpeedTestResult data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public UploadSpeedTestResult getData() {
        return mData;
    }

    /**
     * True only for code 1, which matches the case where data was set by that command.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

}
