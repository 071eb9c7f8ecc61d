/*
 * One ping sample with a duration under JSON key ms and a timestamp under ts, held as Number so
 * any JSON numeric form fits without choosing int, long or double.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GatewayPingResult implements Serializable {

    @SerializedName("ms")
    private Number mDuration;
    @SerializedName("ts")
    private Number mTimestamp;

    public Number getDuration() {
        return mDuration;
    }

    public Number getTimestamp() {
        return mTimestamp;
    }

    public void setDuration(Number duration) {
        mDuration = duration;
    }

    public void setTimestamp(Number timestamp) {
        mTimestamp = timestamp;
    }
}
