/*
 * Carries the Wi-Fi device type string with a status code, where only code 1 means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Response received from Wi-Fi device Get Type command
 *
 */
public class WifiDeviceTypeResponse implements IWifiDeviceResponse<String> {
    private int mCode;

    /**
     * Null until setData is called, regardless of the code.
     */
    private String mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(String data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    /**
     * A response with nothing set prints as "[0, null]".
     */
    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }
}
