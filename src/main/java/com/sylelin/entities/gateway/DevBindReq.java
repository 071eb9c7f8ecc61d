package com.sylelin.entities.gateway;

import f3.a_2;
import f3.c_2;

/**
 * Each field carries both a_2 and a c_2 key in lower case.
 */
public class DevBindReq extends GatewayRequest {
    @a_2
    @c_2("devname")
    public String devName;
    @a_2
    @c_2("userid")
    public String userId;
}
