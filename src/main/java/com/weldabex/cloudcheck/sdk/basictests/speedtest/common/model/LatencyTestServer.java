package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

import java.io.Serializable;

/**
 * One candidate server for latency tests. Distance and latency are stored as given, with no unit
 * conversion or range check here.
 */
public class LatencyTestServer implements Serializable
{
    private static final long serialVersionUID = -9122090072435932771L;

    @c_2("url")
    private String mUrl;

    @c_2("distance")
    private double mDistance;

    @c_2("latency")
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
