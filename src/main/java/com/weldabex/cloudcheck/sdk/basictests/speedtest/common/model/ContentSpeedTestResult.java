package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

/**
 * The advice array sits under the "contentSpeedTestResults" name and is stored and returned
 * without copying.
 */
public class ContentSpeedTestResult {

    @c_2("contentSpeedTestResults")
    private Advice[] mAdvices;
    /**
     * A float counts whole bytes exactly only up to 16,777,216; 16,777,217 is stored as
     * 16,777,216. Only the download speed uses double.
     */
    @c_2("downloadBytes")
    private float mDownloadedBytes;
    @c_2("downloadSpeed")
    private double mDownloadSpeed;
    @c_2("healthCode")
    private String mHealthCode;
    @c_2("latency")
    private float mLatency;
    @c_2("uploadBytes")
    private float mUploadBytes;
    @c_2("url")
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
