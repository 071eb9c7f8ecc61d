/*
 * Carries speed test figures (bytes moved, speeds and latency) plus fatal and health code strings
 * for Gson and Java serialization. Values are only stored here and never computed.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudcheckSpeedTestResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("downloadBytes")
    private double mDownloadBytes;
    /**
     * Download speed and health code have no setters in this class, so they get their values when
     * Gson fills them from JSON.
     */
    @SerializedName("downloadSpeed")
    private double mDownloadSpeed;
    @SerializedName("fatal")
    private String mFatal;
    @SerializedName("healthCode")
    private String mHealthCode;
    @SerializedName("latency")
    private double mLatency;
    @SerializedName("uploadBytes")
    private double mUploadBytes;
    @SerializedName("uploadSpeed")
    private double mUploadSpeed;

    public double getDownloadBytes() {
        return mDownloadBytes;
    }

    public double getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public String getFatal() {
        return mFatal;
    }

    public String getHealthCode() {
        return mHealthCode;
    }

    public double getLatency() {
        return mLatency;
    }

    public double getUploadBytes() {
        return mUploadBytes;
    }

    public double getUploadSpeed() {
        return mUploadSpeed;
    }

    /**
     * Takes a long and widens it to the double field, so byte counts above 2^53 lose precision:
     * 2^53 + 1 is stored as 2^53.
     */
    public void setDownloadBytes(long downloadedBytes) {
        mDownloadBytes = downloadedBytes;
    }

    public void setFatal(String fatal) {
        mFatal = fatal;
    }

    public void setLatency(double latency) {
        mLatency = latency;
    }

    public void setUploadBytes(double uploadedBytes) {
        mUploadBytes = uploadedBytes;
    }

    public void setUploadSpeed(double speed) {
        mUploadSpeed = speed;
    }
}
