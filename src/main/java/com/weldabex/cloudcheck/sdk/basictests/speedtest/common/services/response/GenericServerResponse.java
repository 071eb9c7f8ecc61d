/*
 * Gson fills this holder from a reply that carries only "code" and "message"; it has no setters,
 * so values come only from deserialization.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.google.gson.annotations.SerializedName;

public class GenericServerResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;

    public int getCode () {
        return mCode;
    }

    public String getMessage () {
        return mMessage;
    }
}
