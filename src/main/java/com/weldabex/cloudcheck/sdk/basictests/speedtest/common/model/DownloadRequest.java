/*
 * Parameters for one download test: target URL, timeout, receive buffer size, sampling interval,
 * an initial period in milliseconds to discard and a ccServer flag. These travel through Gson and
 * Java serialization, and DownloadSpeedTestResult embeds one under its request key.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownloadRequest implements Serializable {

    @SerializedName("ccServer")
    private boolean mCcServer;
    @SerializedName("discardStartMs")
    private int mDiscardStartMs;
    @SerializedName("rxBuffer")
    private int mRxBuffer;
    @SerializedName("samplingIntervalMs")
    private int mSamplingIntervalMs;
    @SerializedName("timeout")
    private int mTimeout;
    @SerializedName("url")
    private String mUrl;
    /**
     * Transient, so Gson leaves the user agent out of JSON and Java serialization drops it. After
     * either round trip it is null until setUserAgent is called again.
     */
    private transient String mUserAgent;

    public int getDiscardStartMs() {
        return mDiscardStartMs;
    }

    public int getRxBuffer() {
        return mRxBuffer;
    }

    public int getSamplingIntervalMs() {
        return mSamplingIntervalMs;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public boolean isCcServer() {
        return mCcServer;
    }

    public void setCcServer(boolean ccServer) {
        mCcServer = ccServer;
    }

    public void setDiscardStartMs(int discardStartMs) {
        mDiscardStartMs = discardStartMs;
    }

    public void setRxBuffer(int rxBuffer) {
        mRxBuffer = rxBuffer;
    }

    public void setSamplingIntervalMs(int samplingIntervalMs) {
        mSamplingIntervalMs = samplingIntervalMs;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }
}
