/*
 * Result of a speed test against a content URL as Gson maps it: an array of Advice entries, byte
 * counts, download speed, latency and a health code. The accessors store and return values
 * unchanged.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ContentSpeedTestResult {

    /**
     * The Advice array is read from the contentSpeedTestResults key, not an advice key, and the
     * reference is stored and returned without copying.
     */
    @SerializedName("contentSpeedTestResults")
    private Advice[] mAdvices;
    /**
     * Byte counts and latency are floats, so byte totals above 2^24 are rounded: 16,777,217
     * becomes 16,777,216.
     */
    @SerializedName("downloadBytes")
    private float mDownloadedBytes;
    @SerializedName("downloadSpeed")
    private double mDownloadSpeed;
    @SerializedName("healthCode")
    private String mHealthCode;
    @SerializedName("latency")
    private float mLatency;
    @SerializedName("uploadBytes")
    private float mUploadBytes;
    @SerializedName("url")
    private String mUrl;

    public Advice[] getAdvices() {
        return mAdvices;
    }

    public double getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public float getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public String getHealthCode() {
        return mHealthCode;
    }

    public float getLatency() {
        return mLatency;
    }

    public float getUploadBytes() {
        return mUploadBytes;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAdvices(Advice[] advices) {
        mAdvices = advices;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        mDownloadSpeed = downloadSpeed;
    }

    public void setDownloadedBytes(float downloadedBytes) {
        mDownloadedBytes = downloadedBytes;
    }

    public void setHealthCode(String healthCode) {
        mHealthCode = healthCode;
    }

    public void setLatency(float latency) {
        mLatency = latency;
    }

    public void setUploadBytes(float uploadBytes) {
        mUploadBytes = uploadBytes;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
