/*
 * A mutable data holder for one upload speed test. Setters fill in the request, the throughput
 * figures, the timings in milliseconds and the WAN details, and Gson writes each field under the
 * key in its @SerializedName annotation. The int fields start at 0. The two sample lists and the
 * Long timestamp start as null until they are set. Every getter and setter reads or stores the
 * field directly, with no checks and no conversion.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the result of an speed test upload.
 */
public class UploadSpeedTestResult implements Serializable {

    /**
     * Serializable only covers Java serialization; the @SerializedName keys on each field are separate from
     * the Java field names.
     */
    @SerializedName("request")
    private UploadRequest mRequest;

    /**
     * No value is derived here: this and the uploadTputKbps and wanTputKbps figures hold whatever
     * the caller sets.
     */
    @SerializedName("serverTputKbps")
    private int mServerTputKbps;

    /**
     * Nothing checks that this sample list agrees with the single serverTputKbps figure; the two
     * are set independently.
     */
    @SerializedName("serverTputKbpsSamples")
    private List<Integer> mServerTputKbpsSamples;

    @SerializedName("uploadTputKbps")
    private int mUploadTputKbps;

    /**
     * It is boxed rather than a primitive, so it can stay null. By default Gson leaves null fields
     * out of the JSON it writes.
     */
    @SerializedName("timestamp")
    private Long mTimestamp;

    @SerializedName("wanTputKbps")
    private int mWanTputKbps;

    @SerializedName("wanTputKbpsSamples")
    private List<Integer> mWanTputKbpsSamples;

    @SerializedName("connectTimeMs")
    private int mConnectTimeMs;

    @SerializedName("startTransferTimeMs")
    private int mStartTransferTimeMs;

    @SerializedName("totalTimeMs")
    private int mTotalTimeMs;

    @SerializedName("primaryIp")
    private String mPrimaryIp;

    @SerializedName("wanInterface")
    private String mWanInterface;

    @SerializedName("wanGatewayIp")
    private String mWanGatewayIp;

    @SerializedName("cpuUsage")
    private int mCpuUsage;

    /**
     * There is a setter but no getter for this field in the class, so it is only read when the
     * object is serialized under its JSON key.
     */
    @SerializedName("displayedUploadSpeed")
    private int mDisplayedUploadSpeed;

    /**
     * The transient fields are skipped by Java serialization and carry no @SerializedName key, so they stay on
     * the device and come back as 0 after deserialization.
     */
    private transient int mNormalizedUploadSpeed;

    /**
     * It is set and read only through setErrorType and getErrorType, alongside the normalized
     * speed.
     */
    private transient int mErrorType;

    public int getConnectTimeMs() {
        return mConnectTimeMs;
    }

    public int getCpuUsage() {
        return mCpuUsage;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public int getNormalizedUploadSpeed() {
        return mNormalizedUploadSpeed;
    }

    public String getPrimaryIp() {
        return mPrimaryIp;
    }

    public UploadRequest getRequest() {
        return mRequest;
    }

    public int getServerTputKbps() {
        return mServerTputKbps;
    }

    /**
     * Returns the stored list itself. Changes the caller makes to it also change this result.
     */
    public List<Integer> getServerTputKbpsSamples() {
        return mServerTputKbpsSamples;
    }

    public int getStartTransferTimeMs() {
        return mStartTransferTimeMs;
    }

    /**
     * Returns null until setTimestamp has been called with a value.
     */
    public Long getTimestamp() {
        return mTimestamp;
    }

    public int getTotalTimeMs() {
        return mTotalTimeMs;
    }

    public int getUploadTputKbps() {
        return mUploadTputKbps;
    }

    public String getWanGatewayIp() {
        return mWanGatewayIp;
    }

    public String getWanInterface() {
        return mWanInterface;
    }

    public int getWanTputKbps() {
        return mWanTputKbps;
    }

    public List<Integer> getWanTputKbpsSamples() {
        return mWanTputKbpsSamples;
    }

    public void setConnectTimeMs(final int connectTimeMs) {
        this.mConnectTimeMs = connectTimeMs;
    }

    public void setCpuUsage(final int cpuUsage) {
        this.mCpuUsage = cpuUsage;
    }

    public void setDisplayedUploadSpeed(final int displayedUploadSpeed) {
        this.mDisplayedUploadSpeed = displayedUploadSpeed;
    }

    public void setErrorType(final int errorType) {
        this.mErrorType = errorType;
    }

    public void setNormalizedUploadSpeed(final int normalizedUploadSpeed) {
        this.mNormalizedUploadSpeed = normalizedUploadSpeed;
    }

    public void setPrimaryIp(final String primaryIp) {
        this.mPrimaryIp = primaryIp;
    }

    public void setRequest(UploadRequest request) {
        this.mRequest = request;
    }

    public void setServerTputKbps(int serverTputKbps) {
        this.mServerTputKbps = serverTputKbps;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * in this result. The wanTputKbps samples setter behaves the same way.
     */
    public void setServerTputKbpsSamples(List<Integer> serverTputKbpsSamples) {
        this.mServerTputKbpsSamples = serverTputKbpsSamples;
    }

    public void setStartTransferTimeMs(final int startTransferTimeMs) {
        this.mStartTransferTimeMs = startTransferTimeMs;
    }

    public void setTimestamp(final Long timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTotalTimeMs(final int totalTimeMs) {
        this.mTotalTimeMs = totalTimeMs;
    }

    public void setUploadTputKbps(int uploadTputKbps) {
        this.mUploadTputKbps = uploadTputKbps;
    }

    public void setWanGatewayIp(final String wanGatewayIp) {
        this.mWanGatewayIp = wanGatewayIp;
    }

    public void setWanInterface(final String wanInterface) {
        this.mWanInterface = wanInterface;
    }

    public void setWanTputKbps(int wanTputKbps) {
        this.mWanTputKbps = wanTputKbps;
    }

    public void setWanTputKbpsSamples(List<Integer> wanTputKbpsSamples) {
        this.mWanTputKbpsSamples = wanTputKbpsSamples;
    }
}
