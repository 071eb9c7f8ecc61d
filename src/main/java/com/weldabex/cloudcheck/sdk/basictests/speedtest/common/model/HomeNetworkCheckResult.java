/*
 * Holds one snapshot of a device's Wi‑Fi link state as a plain Gson-mapped bean. It carries
 * identity strings for the client and access point, the Wi‑Fi address and gateway, four connection
 * flags, receive and transmit rates, and a PingResult for Wi‑Fi latency. Each field is set and
 * read only through its own setter and getter, with no derived values or checks. The JSON keys in
 * the SerializedName annotations are therefore the whole contract with whatever produces or reads
 * the JSON. The class does not implement Serializable.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class HomeNetworkCheckResult
{
    @SerializedName("clientMacAddress")
    private String mClientMacAddress;
    @SerializedName("ssid")
    private String mSsid;
    @SerializedName("bssid")
    private String mBssid;
    @SerializedName("wifiIpAddress")
    private String mWifiIpAddress;
    @SerializedName("wifiDefaultGateway")
    private String mWifiDefaultGateway;
    /**
     * The four flags start false and stay false until their setters run, so a partly filled object
     * reads as if every check failed.
     */
    @SerializedName("wifiIpAssigned")
    private boolean isWifiIpAssigned;
    @SerializedName("wifiDgReachable")
    private boolean isWifiDgReachable;
    @SerializedName("wifiDgAssigned")
    private boolean isWifiDgAssigned;
    @SerializedName("wifiConnected")
    private boolean isWifiConnected;
    /**
     * Rates default to 0 when unset and are stored exactly as passed, with no unit conversion,
     * unlike the speed setters in SpeedTestResult.
     */
    @SerializedName("rxRate")
    private int mRxRate;
    @SerializedName("txRate")
    private int mTxRate;
    /**
     * Null until setWifiLatencyResult is called. The getter returns the same reference, so changes
     * made through it show up in this object.
     */
    @SerializedName("wifiLatencyResult")
    private PingResult mWifiLatencyResult;

    public String getBssid()
    {
        return mBssid;
    }

    public String getClientMacAddress()
    {
        return mClientMacAddress;
    }

    public int getRxRate()
    {
        return mRxRate;
    }

    public String getSsid()
    {
        return mSsid;
    }

    public int getTxRate()
    {
        return mTxRate;
    }

    public String getWifiDefaultGateway()
    {
        return mWifiDefaultGateway;
    }

    public String getWifiIpAddress()
    {
        return mWifiIpAddress;
    }

    public PingResult getWifiLatencyResult()
    {
        return mWifiLatencyResult;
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

    public void setBssid(final String bssid)
    {
        this.mBssid = bssid;
    }

    public void setClientMacAddress(String clientMacAddress)
    {
        this.mClientMacAddress = clientMacAddress;
    }

    public void setRxRate(int rxRate)
    {
        this.mRxRate = rxRate;
    }

    public void setSsid(String ssid)
    {
        this.mSsid = ssid;
    }

    public void setTxRate(int txRate)
    {
        this.mTxRate = txRate;
    }

    public void setWifiConnected(boolean isWifiConnected)
    {
        this.isWifiConnected = isWifiConnected;
    }

    public void setWifiDefaultGateway(String wifiDefaultGateway)
    {
        this.mWifiDefaultGateway = wifiDefaultGateway;
    }

    public void setWifiDgAssigned(boolean isWifiDgAssigned)
    {
        this.isWifiDgAssigned = isWifiDgAssigned;
    }

    public void setWifiDgReachable(boolean isWifiDgReachable)
    {
        this.isWifiDgReachable = isWifiDgReachable;
    }

    public void setWifiIpAddress(String wifiIpAddress)
    {
        this.mWifiIpAddress = wifiIpAddress;
    }

    public void setWifiIpAssigned(boolean isWifiIpAssigned)
    {
        this.isWifiIpAssigned = isWifiIpAssigned;
    }

    public void setWifiLatencyResult(PingResult wifiLatencyResult)
    {
        this.mWifiLatencyResult = wifiLatencyResult;
    }

}
