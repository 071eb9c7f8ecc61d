/*
 * Holds the settings of one upload test request: a URL, a timeout, a sampling interval, a transmit
 * buffer size, a start discard period and a flag under the ccServer key. Each value is stored and
 * returned as given, with JSON keys set by SerializedName. The ints default to 0 and the flag to
 * false until set.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadRequest implements Serializable
{
    @SerializedName("timeout")
    private int mTimeout;

    @SerializedName("samplingIntervalMs")
    private int mSamplingIntervalMs;

    @SerializedName("txBuffer")
    private int mTxBuffer;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("ccServer")
    private boolean mCcServer;

    /**
     * Stored as given. The class neither checks it against the timeout nor uses it.
     */
    @SerializedName("discardStartMs")
    private int mDiscardStartMs;

    public int getDiscardStartMs()
    {
        return mDiscardStartMs;
    }

    public int getSamplingIntervalMs()
    {
        return mSamplingIntervalMs;
    }

    public int getTimeout()
    {
        return mTimeout;
    }

    public int getTxBuffer()
    {
        return mTxBuffer;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public boolean isCcServer()
    {
        return mCcServer;
    }

    public void setCcServer(boolean ccServer)
    {
        this.mCcServer = ccServer;
    }

    public void setDiscardStartMs(int discardStartMs)
    {
        this.mDiscardStartMs = discardStartMs;
    }

    public void setSamplingIntervalMs(int samplingIntervalMs)
    {
        this.mSamplingIntervalMs = samplingIntervalMs;
    }

    public void setTimeout(int timeout)
    {
        this.mTimeout = timeout;
    }

    public void setTxBuffer(int txBuffer)
    {
        this.mTxBuffer = txBuffer;
    }

    public void setUrl(String url)
    {
        this.mUrl = url;
    }

}
