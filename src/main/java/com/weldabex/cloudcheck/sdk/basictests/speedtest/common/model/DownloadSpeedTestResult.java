/*
 * Records the outcome of one download test: timings, CPU usage, throughput figures in kbps,
 * per-sample WAN throughput, addresses, a timestamp and the DownloadRequest that produced it. Gson
 * maps most fields to JSON keys and the class is Java-serializable, so a result can be sent as
 * JSON or passed whole as an object. The getters and setters only store and return values, and no
 * figure is derived inside the class.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DownloadSpeedTestResult implements Serializable {

    @SerializedName("connectTimeMs")
    private int mConnectTimeMs;
    @SerializedName("cpuUsage")
    private int mCpuUsage;
    /**
     * Written to JSON but has no getter in this class, so setDisplayedDownloadSpeed is its only
     * accessor.
     */
    @SerializedName("displayedDownloadSpeed")
    private int mDisplayedDownloadSpeed;
    @SerializedName("downloadTputKbps")
    private int mDownloadTputKbps;
    /**
     * Transient, so Gson and Java serialization both skip the error type. It exists only on the
     * in-memory object and reads as 0 after deserialization.
     */
    private transient int mErrorType;
    @SerializedName("maxWanTputKbps")
    private int mMaxWanTputKbps;
    /**
     * Also transient, so the normalized speed stays on the in-memory object while downloadTputKbps
     * and displayedDownloadSpeed are serialized.
     */
    private transient int mNormalizedDownloadSpeed;
    @SerializedName("passiveUploadTputKbps")
    private int mPassiveUploadTputKbps;
    @SerializedName("primaryIp")
    private String mPrimaryIp;
    /**
     * The nested request is serialized with the result, except for its transient user agent.
     */
    @SerializedName("request")
    private DownloadRequest mRequest;
    @SerializedName("startTransferTimeMs")
    private int mStartTransferTimeMs;
    /**
     * Boxed Long, so a missing timestamp stays null rather than 0, and unboxing it while null
     * throws NullPointerException.
     */
    @SerializedName("timestamp")
    private Long mTimestamp;
    @SerializedName("totalTimeMs")
    private int mTotalTimeMs;
    @SerializedName("wanGatewayIp")
    private String mWanGatewayIp;
    @SerializedName("wanInterface")
    private String mWanInterface;
    @SerializedName("wanTputKbps")
    private int mWanTputKbps;
    /**
     * The list reference is stored and returned as given, so samples a caller adds after
     * setWanTputKbpsSamples appear in the serialized result. It is null when never set.
     */
    @SerializedName("wanTputKbpsSamples")
    private List<Integer> mWanTputKbpsSamples;

    public int getConnectTimeMs() {
        return mConnectTimeMs;
    }

    public int getCpuUsage() {
        return mCpuUsage;
    }

    public int getDownloadTputKbps() {
        return mDownloadTputKbps;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public int getMaxWanTputKbps() {
        return mMaxWanTputKbps;
    }

    public int getNormalizedDownloadSpeed() {
        return mNormalizedDownloadSpeed;
    }

    public int getPassiveUploadTputKbps() {
        return mPassiveUploadTputKbps;
    }

    public String getPrimaryIp() {
        return mPrimaryIp;
    }

    public DownloadRequest getRequest() {
        return mRequest;
    }

    public int getStartTransferTimeMs() {
        return mStartTransferTimeMs;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }

    public int getTotalTimeMs() {
        return mTotalTimeMs;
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

    public void setConnectTimeMs(int connectTimeMs) {
        mConnectTimeMs = connectTimeMs;
    }

    public void setCpuUsage(int cpuUsage) {
        mCpuUsage = cpuUsage;
    }

    public void setDisplayedDownloadSpeed(int downloadSpeed) {
        mDisplayedDownloadSpeed = downloadSpeed;
    }

    public void setDownloadTputKbps(int downloadTputKbps) {
        mDownloadTputKbps = downloadTputKbps;
    }

    public void setErrorType(int errorType) {
        mErrorType = errorType;
    }

    public void setMaxWanTputKbps(int maxWanTputKbps) {
        mMaxWanTputKbps = maxWanTputKbps;
    }

    public void setNormalizedDownloadSpeed(int speed) {
        mNormalizedDownloadSpeed = speed;
    }

    public void setPassiveUploadTputKbps(int passiveUploadTputKbps) {
        mPassiveUploadTputKbps = passiveUploadTputKbps;
    }

    public void setPrimaryIp(String primaryIp) {
        mPrimaryIp = primaryIp;
    }

    public void setRequest(DownloadRequest request) {
        mRequest = request;
    }

    public void setStartTransferTimeMs(int startTransferTimeMs) {
        mStartTransferTimeMs = startTransferTimeMs;
    }

    public void setTimestamp(Long timestamp) {
        mTimestamp = timestamp;
    }

    public void setTotalTimeMs(int totalTimeMs) {
        mTotalTimeMs = totalTimeMs;
    }

    public void setWanGatewayIp(String wanGatewayIp) {
        mWanGatewayIp = wanGatewayIp;
    }

    public void setWanInterface(String wanInterface) {
        mWanInterface = wanInterface;
    }

    public void setWanTputKbps(int wanTputKbps) {
        mWanTputKbps = wanTputKbps;
    }

    public void setWanTputKbpsSamples(List<Integer> wanTputKbpsSamples) {
        mWanTputKbpsSamples = wanTputKbpsSamples;
    }
}
