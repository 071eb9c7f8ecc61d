/*
 * A mutable record of one scanned WiFi network: BSSID, SSID, channel, signal strength and two
 * capability flags. Each field is bound to its JSON key through @SerializedName. Its getters and
 * setters only copy values in and out.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class WifiScanInfo {
    @SerializedName("bssid")
    private String mBssid;

    @SerializedName("channel")
    private int mChannel;

    @SerializedName("a11nCapable")
    private boolean isA11nCapable;

    /**
     * Maps the JSON key a5G to the field isa5G. The matching accessors keep that prefix as it is,
     * which gives the names isIsa5G and setIsa5G.
     */
    @SerializedName("a5G")
    private boolean isa5G;

    @SerializedName("signalStrength")
    private int mSignalStrength;

    @SerializedName("ssid")
    private String mSsid;

    public String getBssid() {
        return mBssid;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    public String getSsid() {
        return mSsid;
    }

    public boolean isA11nCapable() {
        return isA11nCapable;
    }

    public boolean isIsa5G() {
        return isa5G;
    }

    public void setA11nCapable(boolean a11nCapable) {
        isA11nCapable = a11nCapable;
    }

    public void setBssid(String bssid) {
        this.mBssid = bssid;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public void setIsa5G(boolean isa5G) {
        this.isa5G = isa5G;
    }

    public void setSignalStrength(int signalStrength) {
        this.mSignalStrength = signalStrength;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }
}
