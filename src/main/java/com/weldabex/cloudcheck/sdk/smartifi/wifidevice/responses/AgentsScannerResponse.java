/*
 * Holds the outcome of an agents scan on the Wi-Fi device as a status code plus an
 * AgentsScannerResult, filled through the setters and read through the IWifiDeviceResponse
 * getters.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.AgentsScannerResult;

/**
 * Response received from Wi-Fi device Agents Scanner command
 *
 */
public class AgentsScannerResponse implements IWifiDeviceResponse<AgentsScannerResult> {
    /**
     * Defaults to 0 until setCode is called, so an unset response reads as not successful.
     */
    private int mCode;

    private AgentsScannerResult mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(AgentsScannerResult data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public AgentsScannerResult getData() {
        return mData;
    }

    /**
     * Only code 1 counts as success; 0 and every other value fail.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    /**
     * For example, code 1 with no data set prints as "[1, null]".
     */
    @Override
    public String toString() {
        return "[" + mCode + ", " + mData + "]";
    }
}
