/*
 * Collects the outcome of a home network diagnostic run: Wi‑Fi and LAN latency as PingResult
 * objects, throughput samples with two derived averages, four Wi‑Fi status flags and a
 * WifiScanInfo. Passing samples to setThroughputSamples scales them by 1024 and fills both
 * averages. setAverageActualSpeedResult instead sets the scaled average directly and rederives the
 * Mbps one. Several runs are merged by calling add on one instance for each of the others, then
 * divide with the run count, which turns summed latencies and speeds into means. Samples, flags
 * and scan info are not merged.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeNetworkDiagnosticResult implements Serializable
{
    private static final long serialVersionUID = 6764005087932021099L;

    /**
     * Transient, so neither Java serialization nor Gson writes it. It starts true and only
     * setSuccess changes it. A Java-deserialized copy reads false, because field initializers do
     * not run during that deserialization.
     */
    private transient boolean mSuccess = true;

    @SerializedName("wifiLatencyResult")
    private PingResult mWifiLatencyResult;

    @SerializedName("throughputSamples")
    private float[] mThroughputSamples;

    /**
     * Mean of the stored, already scaled samples. mAverageSpeedInMbps is kept at this divided by
     * 1024 by both setters, and add and divide change the two fields by the same steps. Neither
     * field has SerializedName, so Gson writes them under their field names.
     */
    private double mAverageActualSpeed;

    private double mAverageSpeedInMbps;

    @SerializedName("lanLatencyResult")
    private PingResult mLanLatencyResult;

    @SerializedName("wifiIpAssigned")
    private boolean isWifiIpAssigned;

    @SerializedName("wifiDgReachable")
    private boolean isWifiDgReachable;

    @SerializedName("wifiDgAssigned")
    private boolean isWifiDgAssigned;

    @SerializedName("wifiConnected")
    private boolean isWifiConnected;


    @SerializedName("wifiScanResult")
    private WifiScanInfo mWifiInfo;

    /**
     * Requires mThroughputSamples to be set. An empty array gives 0/0, so both averages become
     * NaN.
     */
    private void calculateAverageSpeedInMbps()
    {
        double sum = 0;
        for (float throughput : mThroughputSamples)
        {
            sum += throughput;
        }
        mAverageActualSpeed = sum / mThroughputSamples.length;
        updateAverageSpeedInMbps();
    }

    private void updateAverageSpeedInMbps()
    {
        mAverageSpeedInMbps = mAverageActualSpeed / 1024;
    }

    /**
     * Each latency is merged only when this object already has one. A null latency here stays null
     * and the other object's values are dropped, while PingResult.add ignores a null argument. The
     * argument itself must not be null.
     */
    public void add(HomeNetworkDiagnosticResult homeNetworkDiagnosticResult)
    {
        if (mWifiLatencyResult != null)
        {
            mWifiLatencyResult.add(homeNetworkDiagnosticResult.getWifiLatencyResult());
        }

        if (mLanLatencyResult != null)
        {
            mLanLatencyResult.add(homeNetworkDiagnosticResult.getLanLatencyResult());
        }

        mAverageSpeedInMbps += homeNetworkDiagnosticResult.getAverageSpeedResultInMbps();
        mAverageActualSpeed += homeNetworkDiagnosticResult.getAverageActualSpeedResult();
    }

    /**
     * After add calls, dividing by the run count gives means: runs at 3.0 and 5.0 Mbps sum to 8.0,
     * and divide(2) gives 4.0. A divider of 0 makes the speeds infinite or NaN rather than
     * throwing. PingResult.divide truncates the packet counts.
     */
    public void divide(float devider)
    {
        if (mWifiLatencyResult != null)
        {
            mWifiLatencyResult.divide(devider);
        }

        if (mLanLatencyResult != null)
        {
            mLanLatencyResult.divide(devider);
        }

        mAverageSpeedInMbps = mAverageSpeedInMbps / devider;
        mAverageActualSpeed = mAverageActualSpeed / devider;
    }

    public double getAverageActualSpeedResult()
    {
        return mAverageActualSpeed;
    }

    public double getAverageSpeedResultInMbps()
    {
        return mAverageSpeedInMbps;
    }

    public PingResult getLanLatencyResult()
    {
        return mLanLatencyResult;
    }

    /**
     * Returns the internal array, whose values are already multiplied by 1024 and differ from the
     * ones passed to the setter.
     */
    public float[] getThroughputSamples()
    {
        return mThroughputSamples;
    }

    public PingResult getWifiLatencyResult()
    {
        return mWifiLatencyResult;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public boolean isWifiConnected()
    {
        return isWifiConnected;
    }

    public boolean isWifiDgAssigned()
    {
        return isWifiDgAssigned;
    }

    public boolean isWifiDgReachable()
    {
        return isWifiDgReachable;
    }

    public boolean isWifiIpAssigned()
    {
        return isWifiIpAssigned;
    }

    public void setAverageActualSpeedResult(double averageActualSpeed)
    {
        this.mAverageActualSpeed = averageActualSpeed;
        updateAverageSpeedInMbps();
    }

    public void setLanLatencyResult(PingResult lanLatencyResult)
    {
        this.mLanLatencyResult = lanLatencyResult;
    }

    public void setSuccess(boolean mSuccess)
    {
        this.mSuccess = mSuccess;
    }

    /**
     * Copies into a new array, so later changes to the caller's array do not reach this object,
     * and then recomputes both averages. Example: input 2 and 4 is stored as 2048 and 4096, giving
     * a mean of 3072 and an Mbps average of 3.0, which is the plain mean of the input. A null
     * argument throws NullPointerException.
     */
    public void setThroughputSamples(float[] throughputSamples)
    {
        mThroughputSamples = new float[throughputSamples.length];
        for (int i = 0; i < throughputSamples.length; i++)
        {
            mThroughputSamples[i] = throughputSamples[i] * 1024;
        }
        calculateAverageSpeedInMbps();
    }

    public void setWifiConnected(boolean isWifiConnected)
    {
        this.isWifiConnected = isWifiConnected;
    }

    public void setWifiDgAssigned(boolean isWifiDgAssigned)
    {
        this.isWifiDgAssigned = isWifiDgAssigned;
    }

    public void setWifiDgReachable(boolean isWifiDgReachable)
    {
        this.isWifiDgReachable = isWifiDgReachable;
    }

    public void setWifiIpAssigned(boolean isWifiIpAssigned)
    {
        this.isWifiIpAssigned = isWifiIpAssigned;
    }

    public void setWifiLatencyResult(PingResult wifiLatencyResult)
    {
        this.mWifiLatencyResult = wifiLatencyResult;
    }

    /**
     * Stored by reference and written under the wifiScanResult key. add and divide leave it as it
     * is.
     */
    public void setmWifiInfo(WifiScanInfo wifiInfo)
    {
        this.mWifiInfo = wifiInfo;
    }

    public WifiScanInfo getmWifiInfo()
    {
        return mWifiInfo;
    }
}
