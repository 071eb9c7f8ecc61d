/*
 * Wraps the Wi-Fi device system information from the get-info command together with a status code
 * checked by isSuccess.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

/**
 * Response received from Wi-Fi device Get System info command
 *
 */
public class GetApInfoResponse implements IWifiDeviceResponse<WifiDeviceSystemInfo> {
    /**
     * Defaults to 0, so a response whose code was never set is a failure.
     */
    private int mCode;

    private WifiDeviceSystemInfo mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(WifiDeviceSystemInfo data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public WifiDeviceSystemInfo getData() {
        return mData;
    }

    /**
     * Success depends on the code alone; data may still be null, so check getData separately.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }
}
