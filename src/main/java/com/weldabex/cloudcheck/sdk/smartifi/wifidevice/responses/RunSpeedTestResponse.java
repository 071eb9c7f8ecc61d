/*
 * Carries a SpeedTestResult from the Wi-Fi device speed test with a status code, where only code 1
 * means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;

/**
 * Response received from Wi-Fi device Run Speed Test command
 *
 */
public class RunSpeedTestResponse implements IWifiDeviceResponse<SpeedTestResult> {
    private int mCode;

    /**
     * Null until setData is called.
     */
    private SpeedTestResult mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(SpeedTestResult data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public SpeedTestResult getData() {
        return mData;
    }

    /**
     * Code 0, the default, and any other value besides 1 mean failure.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }
}
