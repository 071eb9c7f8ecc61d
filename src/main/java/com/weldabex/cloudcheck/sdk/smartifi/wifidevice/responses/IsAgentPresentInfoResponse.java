/*
 * Carries whether the agent is present on the Wi-Fi device, as an AgentPresentInfo plus a status
 * code where only 1 means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.AgentPresentInfo;

/**
 * Response received from Wi-Fi device is Agent present command
 *
 */
public class IsAgentPresentInfoResponse implements IWifiDeviceResponse<AgentPresentInfo> {
    private int mCode;

    /**
     * Null until setData is called.
     */
    private AgentPresentInfo mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(AgentPresentInfo data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public AgentPresentInfo getData() {
        return mData;
    }

    /**
     * Code 0, the default, and any value other than 1 are failures.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    /**
     * Shows "[0, null]" for a response with nothing set.
     */
    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }
}
