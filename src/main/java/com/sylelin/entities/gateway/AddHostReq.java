package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Tagged like the other gateway requests; updateAt is added by GatewayRequest.
 */
public class AddHostReq extends GatewayRequest {
    @a_2
    public String deviceType;
    @a_2
    public String hostName;
    @a_2
    public String icon;
    @a_2
    public String macAddr;
}
