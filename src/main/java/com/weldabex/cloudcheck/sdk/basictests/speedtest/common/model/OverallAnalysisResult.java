/*
 * Represents a finished analysis as read from JSON: speed test results, per-site content results,
 * a Wi‑Fi result, advice entries, a health code and when the analysis happened. It has getters
 * only, so Gson fills its fields through reflection during deserialization. Any key missing from
 * the JSON leaves its field null, zero or false.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverallAnalysisResult implements Serializable
{
    private static final long serialVersionUID = -5464534719068538072L;
    @SerializedName("cloudcheckSpeedTestResult")
    private CloudcheckSpeedTestResult mCloudcheckSpeedTestResult;
    @SerializedName("contentSpeedTestResults")
    private ContentSpeedTestResult[] mContentSpeedTestResults;
    @SerializedName("wifiResult")
    private WifiResult mWifiResult;
    @SerializedName("advices")
    private Advice[] mAdvices;
    @SerializedName("healthCode")
    private String mHealthCode;
    /**
     * Two forms of the analysis time sit side by side, a number under analyzedTime and text under
     * analyzedTimeStamp, each returned exactly as parsed.
     */
    @SerializedName("analyzedTime")
    private double mAnalyzedTime;
    @SerializedName("analyzedTimeStamp")
    private String mAnalyzedTimeStamp;
    @SerializedName("serverTestCompleted")
    private boolean mServerTestCompleted;

    public Advice[] getAdvices()
    {
        return mAdvices;
    }

    public double getAnalyzedTime()
    {
        return mAnalyzedTime;
    }

    public String getAnalyzedTimeStamp()
    {
        return mAnalyzedTimeStamp;
    }

    public CloudcheckSpeedTestResult getCloudcheckSpeedTestResult()
    {
        return mCloudcheckSpeedTestResult;
    }

    public ContentSpeedTestResult[] getContentSpeedTestResults()
    {
        return mContentSpeedTestResults;
    }

    public String getHealthCode()
    {
        return mHealthCode;
    }

    public WifiResult getWifiResult()
    {
        return mWifiResult;
    }

    /**
     * Returns false when the serverTestCompleted key is absent from the JSON.
     */
    public boolean ismServerTestCompleted()
    {
        return mServerTestCompleted;
    }

}
