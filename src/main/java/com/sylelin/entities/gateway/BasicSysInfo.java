package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields tagged with SerializedName carry a key that differs from the field name; keep both as written when
 * renaming.
 */
public class BasicSysInfo extends GatewayResponse {
    public String apiVersion;
    @SerializedName("boottime")
    public String bootTime;
    public String connectTo;
    public String connectType;
    @SerializedName("connectWiFi")
    public Wifi connectWifi;
    public String gwIP;
    public String hwver;
    public List<String> ip;
    public String mac;
    public String modelName;
    public String mso;
    @SerializedName("provison")
    public String provisionGroup;
    public String sn;
    public String swver;
    @SerializedName("updatetime")
    public String updateTime;
    public String vendorName;
}
