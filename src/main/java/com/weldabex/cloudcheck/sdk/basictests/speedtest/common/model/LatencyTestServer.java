/*
 * Describes one latency test server as a URL with a distance and a measured latency, mapped to the
 * JSON keys url, distance and latency. It supports both Gson and Java serialization and stores
 * each value as given, without checks or conversion.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatencyTestServer implements Serializable
{
    private static final long serialVersionUID = -9122090072435932771L;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("distance")
    private double mDistance;

    @SerializedName("latency")
    private float mLatency;

    public double getDistance()
    {
        return mDistance;
    }

    public float getLatency()
    {
        return mLatency;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setDistance(double distance)
    {
        this.mDistance = distance;
    }

    public void setLatency(float latency)
    {
        this.mLatency = latency;
    }

    public void setUrl(String url)
    {
        this.mUrl = url;
    }
}
