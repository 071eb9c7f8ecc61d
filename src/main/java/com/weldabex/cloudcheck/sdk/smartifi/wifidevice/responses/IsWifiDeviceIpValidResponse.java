/*
 * Carries whether the Wi-Fi device IP is valid as a boxed Boolean, so the data can be true, false
 * or null independently of the status code.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Response received from Wi-Fi device is IP valid command
 *
 */
public class IsWifiDeviceIpValidResponse implements IWifiDeviceResponse<Boolean> {
    private int mCode;

    /**
     * Null when never set; unboxing it directly would throw, so check for null first.
     */
    private Boolean mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(Boolean data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public Boolean getData() {
        return mData;
    }

    /**
     * Reflects only the code; the validity answer itself comes from getData.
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
