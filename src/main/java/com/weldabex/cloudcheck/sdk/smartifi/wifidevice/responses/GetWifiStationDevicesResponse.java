/*
 * Carries the list of connected device summaries reported by the Wi-Fi device, with a status code
 * where only 1 means success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;

import java.util.List;

/**
 * Response received from Wi-Fi device Run Get Connected Devices command
 *
 */
public class GetWifiStationDevicesResponse implements IWifiDeviceResponse<List<ConnectedDeviceSummary>> {
    private int mCode;

    /**
     * Null until setData is called; setData stores the given list reference itself.
     */
    private List<ConnectedDeviceSummary> mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(List<ConnectedDeviceSummary> data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public List<ConnectedDeviceSummary> getData() {
        return mData;
    }

    /**
     * Success depends only on the code, so a successful response may still hold a null or empty
     * list. There is no toString override, so this type prints in the default Object form.
     */
    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

}
