/*
 * Carries a download speed test result from the Wi-Fi device with a status code, where only code 1
 * means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;

/**
 * Response received from Wi-Fi device Run Download speed Test command
 *
 */
public class RunDownloadSpeedTestResponse implements IWifiDeviceResponse<DownloadSpeedTestResult> {
    private int mCode;

    /**
     * Null until setData is called.
     */
    private DownloadSpeedTestResult mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(DownloadSpeedTestResult data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public DownloadSpeedTestResult getData() {
        return mData;
    }

    /**
     * Depends only on the code, so check getData for null before use. There is no toString
     * override, so this type prints in the default Object form.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

}
