package com.sylelin.entities.gateway;

import f3.c_2;

import java.util.List;

/**
 * Fields tagged with c_2 carry a key that differs from the field name; keep both as written when
 * renaming.
 */
public class BasicSysInfo extends GatewayResponse {
    public String apiVersion;
    @c_2("boottime")
    public String bootTime;
    public String connectTo;
    public String connectType;
    @c_2("connectWiFi")
    public Wifi connectWifi;
    public String gwIP;
    public String hwver;
    public List<String> ip;
    public String mac;
    public String modelName;
    public String mso;
    @c_2("provison")
    public String provisionGroup;
    public String sn;
    public String swver;
    @c_2("updatetime")
    public String updateTime;
    public String vendorName;
}
