package com.weldabex.cloudcheck.sdk.smartifi.server.responses;

import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.CloudcheckServer;

import e3.f_2;

import f3.c_2;

public class GetCloudcheckEffectiveServerUrlResponse implements IServerResponse<CloudcheckServer> {

    /**
     * Application-level result code in the payload, separate from the HTTP status.
     */
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CONNECTION_ERROR = -2;

    @c_2("code")
    private int mCode;
    @c_2("message")
    private String mMessage;
    @c_2("data")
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
     * Checks only the code. Data may still be present or absent, so use hasData() before
     * getData().
     */
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    public CloudcheckServer getData() {
        return mData;
    }

    @Override
    public String toString() {
        return new f_2().s(this);
    }
}
