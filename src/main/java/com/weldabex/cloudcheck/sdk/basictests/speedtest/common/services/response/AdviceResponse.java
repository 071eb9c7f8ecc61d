/*
 * Gson fills this holder from a server reply whose JSON keys "code", "message" and "data" map to
 * the three fields, with "data" read as an array of Advice objects. The getters and setters only
 * read and replace those fields.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.Advice;

import com.google.gson.annotations.SerializedName;

public class AdviceResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private Advice[] mData;

    public int getCode () {
        return mCode;
    }

    public void setCode (int pCode) {
        this.mCode = pCode;
    }

    public Advice[] getData () {
        return mData;
    }

    public void setData (Advice[] pData) {
        this.mData = pData;
    }

    public String getMessage () {
        return mMessage;
    }

    public void setMessage (String pMessage) {
        this.mMessage = pMessage;
    }
}
