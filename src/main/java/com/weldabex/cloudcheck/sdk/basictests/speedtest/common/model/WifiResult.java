package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class represents the WiFi result.
 */
public class WifiResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 1569994314514791470L;

    /**
     * No setters or constructor are declared, so each field keeps its default (null or 0.0) unless
     * it is filled in from outside.
     */
    @SerializedName("vendor")
    private String mVendor;

    @SerializedName("healthCode")
    private String mHealthCode;

    @SerializedName("averageSpeed")
    private double mAverageSpeed;

    @SerializedName("averagePingTimeToAP")
    private double mAveragePingTimeToAP;

    /**
     * Gets the average ping time to the access point.
     *
     * @return A double describing the average ping time to the access point.
     */
    public double getAveragePingTimeToAP() {
        return mAveragePingTimeToAP;
    }

    /**
     * Gets the average WiFi speed.
     *
     * @return A double describing the average WiFi speed.
     */
    public double getAverageSpeed() {
        return mAverageSpeed;
    }

    /**
     * Gets the basic diagnostic health code
     */
    public String getHealthCode() {
        return mHealthCode;
    }

    /**
     * Gets the WiFi vendor.
     *
     * @return String describing the WiFi vendor.
     */
    public String getVendor() {
        return mVendor;
    }
}
