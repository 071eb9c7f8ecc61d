/*
 * Gson-mapped envelope of the effective-server-URL reply, holding a numeric code, a message and a
 * CloudcheckServer data object. isSuccess and hasData check the code and the data object
 * separately, and toString writes the object back out as JSON.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.responses;

import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.CloudcheckServer;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class GetCloudcheckEffectiveServerUrlResponse implements IServerResponse<CloudcheckServer> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CONNECTION_ERROR = -2;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private CloudcheckServer mData;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean hasData() {
        return mData != null;
    }

    /**
     * Only 1000 counts as success; the two negative constants are not compared anywhere in this
     * class.
     */
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    public CloudcheckServer getData() {
        return mData;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
