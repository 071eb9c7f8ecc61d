/*
 * Stores one speed test outcome: download and upload speeds, the test server URLs, a latency,
 * per-run latencies, and four lists of speed samples split by client or server side and by
 * direction. The speed setters keep two forms of each speed, the value passed in and that value
 * times 1024, and only the scaled forms carry explicit JSON keys. mSuccess and mLatencies are
 * transient, so Gson and Java serialization skip them.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpeedTestResult implements Serializable
{
    private static final long serialVersionUID = -8031887309066415939L;
    private static final String URL_DELIMITER = ";";

    private transient boolean mSuccess = true;

    private transient List<Long> mLatencies;

    /**
     * Holds the value exactly as passed to setDsSpeed. It has no SerializedName, so Gson writes it
     * under the field name.
     */
    private double mDownloadSpeedInMbps;

    private double mUploadSpeedInMbps;

    @SerializedName("dsSpeed")
    private double mDsSpeed;

    @SerializedName("usSpeed")
    private double mUsSpeed;

    @SerializedName("testServerUrl")
    private String mTestServerUrl;

    @SerializedName("latency")
    private long mLatency;

    @SerializedName("clientUsSpeedSamples")
    private List<SpeedSample> mClientUsSpeedSamples;

    @SerializedName("serverUsSpeedSamples")
    private List<SpeedSample> mServerUsSpeedSamples;

    @SerializedName("clientDsSpeedSamples")
    private List<SpeedSample> mClientDsSpeedSamples;

    @SerializedName("serverDsSpeedSamples")
    private List<SpeedSample> mServerDsSpeedSamples;

    public double getDownloadSpeedInMbps()
    {
        return mDownloadSpeedInMbps;
    }

    public double getDsSpeed()
    {
        return mDsSpeed;
    }

    public List<Long> getLatencies()
    {
        return mLatencies;
    }

    public long getLatency()
    {
        return mLatency;
    }

    public List<SpeedSample> getServerDsSpeedSamples()
    {
        return mServerDsSpeedSamples;
    }

    public List<SpeedSample> getServerUsSpeedSamples()
    {
        return mServerUsSpeedSamples;
    }

    public double getUploadSpeedInMbps()
    {
        return mUploadSpeedInMbps;
    }

    public double getUsSpeed()
    {
        return mUsSpeed;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public void setClientDsSpeedSamples(List<SpeedSample> clientDsSpeedSamples)
    {
        this.mClientDsSpeedSamples = clientDsSpeedSamples;
    }

    public void setClientUsSpeedSamples(List<SpeedSample> clientUsSpeedSamples)
    {
        this.mClientUsSpeedSamples = clientUsSpeedSamples;
    }

    /**
     * Example: setDsSpeed(5.0) stores 5120.0 for the dsSpeed key and 5.0 as the Mbps value.
     * setUsSpeed follows the same rule.
     */
    public void setDsSpeed(double dsSpeed)
    {
        this.mDsSpeed = dsSpeed * 1024;
        mDownloadSpeedInMbps = dsSpeed;
    }

    public void setLatencies(List<Long> mLatencies)
    {
        this.mLatencies = mLatencies;
    }

    public void setLatency(long latency)
    {
        this.mLatency = latency;
    }

    public void setServerDsSpeedSamples(List<SpeedSample> serverDsSpeedSamples)
    {
        this.mServerDsSpeedSamples = serverDsSpeedSamples;
    }

    public void setServerUsSpeedSamples(List<SpeedSample> serverUsSpeedSamples)
    {
        this.mServerUsSpeedSamples = serverUsSpeedSamples;
    }

    public void setSuccess(boolean mSuccess)
    {
        this.mSuccess = mSuccess;
    }

    /**
     * Each URL is followed by a semicolon, the last one included: servers a and b give "a;b;", and
     * an empty list gives an empty string. A null list throws NullPointerException.
     */
    public void setTestServersInfo(List<TestNode> servers)
    {
        StringBuilder sb = new StringBuilder();
        for (TestNode server : servers)
        {
            sb.append(server.getUrl()).append(URL_DELIMITER);
        }
        mTestServerUrl = sb.toString();
    }

    public void setUsSpeed(double usSpeed)
    {
        this.mUsSpeed = usSpeed * 1024;
        mUploadSpeedInMbps = usSpeed;
    }

}
