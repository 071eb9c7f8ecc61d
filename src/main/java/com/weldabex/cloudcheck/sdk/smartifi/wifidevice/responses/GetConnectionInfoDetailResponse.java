/*
 * Server response carrying WAN information, with Gson mapping the JSON keys "code", "message" and
 * "data" onto the fields below. Unlike the Wi-Fi device responses in this package, it implements
 * IServerResponse and treats code 1000 as success.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.sdk.smartifi.server.responses.IServerResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WANInfo;

import com.google.gson.annotations.SerializedName;

public class GetConnectionInfoDetailResponse implements IServerResponse<WANInfo> {
    /**
     * Success value for this server response, not the 1 used by the IWifiDeviceResponse types.
     */
    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;

    /**
     * There is no setter, so the message is only set when Gson fills it from the "message" key.
     */
    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private WANInfo mData;

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setData(WANInfo data) {
        this.mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public WANInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * Depends only on data being non-null and not on the code, so a response can have data while
     * isSuccess is false.
     */
    @Override
    public boolean hasData() {
        return mData != null;
    }
}
