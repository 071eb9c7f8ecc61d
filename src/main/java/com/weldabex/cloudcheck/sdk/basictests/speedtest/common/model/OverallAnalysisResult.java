package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

import java.io.Serializable;

/**
 * This class has only getters, so no method here writes a field. Everything it returns is set from
 * outside this class.
 */
public class OverallAnalysisResult implements Serializable
{
    private static final long serialVersionUID = -5464534719068538072L;
    @c_2("cloudcheckSpeedTestResult")
    private CloudcheckSpeedTestResult mCloudcheckSpeedTestResult;
    @c_2("contentSpeedTestResults")
    private ContentSpeedTestResult[] mContentSpeedTestResults;
    @c_2("wifiResult")
    private WifiResult mWifiResult;
    @c_2("advices")
    private Advice[] mAdvices;
    @c_2("healthCode")
    private String mHealthCode;
    /**
     * The analyzed time is kept both as a number and as a timestamp string. Nothing here keeps the
     * two in agreement.
     */
    @c_2("analyzedTime")
    private double mAnalyzedTime;
    @c_2("analyzedTimeStamp")
    private String mAnalyzedTimeStamp;
    @c_2("serverTestCompleted")
    private boolean mServerTestCompleted;

    /**
     * The arrays are returned directly, so any change a caller makes to them changes this object.
     */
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

    public boolean ismServerTestCompleted()
    {
        return mServerTestCompleted;
    }

}
