package com.sylelin.entities.gateway;

import f3.a_2;

public class NameCheckReq extends GatewayRequest {
    /**
     * A single name string; null or empty is not rejected here.
     */
    @a_2
    public String   name;
}
