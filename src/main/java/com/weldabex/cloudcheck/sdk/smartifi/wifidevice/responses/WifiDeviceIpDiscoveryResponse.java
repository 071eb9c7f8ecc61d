/*
 * Carries the Wi-Fi device IP address found by discovery as a string, with a status code where
 * only 1 means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Response received from Wi-Fi device Discover Wi-Fi Device IP Address command
 *
 */
public class WifiDeviceIpDiscoveryResponse implements IWifiDeviceResponse<String> {
    private int mCode;

    /**
     * Null until setData is called.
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
     * Shows the code and address, for example "[0, null]" when nothing was set.
     */
    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }

}
