/*
 * Gson fills this holder from a server reply whose JSON keys "code", "message" and "data" map to
 * the three fields, with "data" read as a single OverallAnalysisResult object rather than an
 * array. The getters and setters only read and replace those fields.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.OverallAnalysisResult;

import com.google.gson.annotations.SerializedName;

public class DiagnosticResultsResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private OverallAnalysisResult mData;

    public int getCode () {
        return mCode;
    }

    public void setCode (int pCode) {
        this.mCode = pCode;
    }

    public OverallAnalysisResult getData () {
        return mData;
    }

    public void setData (OverallAnalysisResult pData) {
        this.mData = pData;
    }

    public String getMessage () {
        return mMessage;
    }

    public void setMessage (String pMessage) {
        this.mMessage = pMessage;
    }
}
