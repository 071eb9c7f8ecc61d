/*
 * Carries whether a prebundled agent is present on the Wi-Fi device, as a
 * PrebundledAgentPresentInfo plus a status code where only 1 means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

/**
 * Response received from Wi-Fi device is Agent prebundled command
 *
 */
public class IsAgentPrebundledInfoResponse implements IWifiDeviceResponse<PrebundledAgentPresentInfo> {
    private int mCode;

    /**
     * Null until setData is called, even when the code says success.
     */
    private PrebundledAgentPresentInfo mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(PrebundledAgentPresentInfo data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public PrebundledAgentPresentInfo getData() {
        return mData;
    }

    /**
     * Code 0 (the default) and any value other than 1 are failures.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    /**
     * Shows code and data, such as "[1, null]" when only the code was set.
     */
    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }
}
