package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Both fields are Strings; updateAt comes from GatewayRequest.
 */
public class CapabilityReq extends GatewayRequest {
    @a_2
    public String freset;
    @a_2
    public String reason;
}
