package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * The int fields read 0 until set; mTimestamp is boxed and reads null instead.
 */
public class DownloadSpeedTestResult implements Serializable {

    @c_2("connectTimeMs")
    private int mConnectTimeMs;
    @c_2("cpuUsage")
    private int mCpuUsage;
    /**
     * Has a setter but no getter, so the value is only written, never read back from this class.
     */
    @c_2("displayedDownloadSpeed")
    private int mDisplayedDownloadSpeed;
    @c_2("downloadTputKbps")
    private int mDownloadTputKbps;
    /**
     * transient, so this field and mNormalizedDownloadSpeed are lost through Java serialization
     * and read 0 afterwards.
     */
    private transient int mErrorType;
    @c_2("maxWanTputKbps")
    private int mMaxWanTputKbps;
    private transient int mNormalizedDownloadSpeed;
    @c_2("passiveUploadTputKbps")
    private int mPassiveUploadTputKbps;
    @c_2("primaryIp")
    private String mPrimaryIp;
    @c_2("request")
    private DownloadRequest mRequest;
    @c_2("startTransferTimeMs")
    private int mStartTransferTimeMs;
    /**
     * Boxed Long, so it can be null; unboxing the result of getTimestamp into a long then throws
     * NullPointerException.
     */
    @c_2("timestamp")
    private Long mTimestamp;
    @c_2("totalTimeMs")
    private int mTotalTimeMs;
    @c_2("wanGatewayIp")
    private String mWanGatewayIp;
    @c_2("wanInterface")
    private String mWanInterface;
    @c_2("wanTputKbps")
    private int mWanTputKbps;
    /**
     * Java serialization of this object fails with NotSerializableException if the stored List
     * implementation is not itself Serializable. ArrayList is.
     */
    @c_2("wanTputKbpsSamples")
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

    /**
     * Keeps the caller's list, so later changes to it show up here.
     */
    public void setWanTputKbpsSamples(List<Integer> wanTputKbpsSamples) {
        mWanTputKbpsSamples = wanTputKbpsSamples;
    }
}
