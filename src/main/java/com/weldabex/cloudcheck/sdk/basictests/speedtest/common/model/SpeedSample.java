/*
 * Pairs a byte count with the time interval it was measured over, under the JSON keys total_bytes
 * and time_interval. The no-argument constructor leaves both at 0, and the class has no setters.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeedSample implements Serializable
{
    private static final long serialVersionUID = 7450288050020510640L;

    @SerializedName("total_bytes")
    private long totalBytes;

    @SerializedName("time_interval")
    private long timeInterval;

    public SpeedSample()
    {

    }

    public SpeedSample(long totalBytes, long timeInterval)
    {
        super();
        this.totalBytes = totalBytes;
        this.timeInterval = timeInterval;
    }

    public long getTimeInterval()
    {
        return timeInterval;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

}
