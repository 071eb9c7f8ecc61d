/*
 * Request fields deviceType, hostName, icon and macAddr, each Expose-tagged so they reach the
 * model JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class AddHostReq extends GatewayRequest {
    @Expose
    public String deviceType;
    @Expose
    public String hostName;
    @Expose
    public String icon;
    @Expose
    public String macAddr;
}
