package com.sylelin.entities.gateway;

import f3.a_2;
import f3.c_2;

public class ReloadReq extends GatewayRequest {
    /**
     * Both fields are plain strings; nothing here restricts their values.
     */
    @a_2
    @c_2("_method")
    public String   method;
    @a_2
    public String   radio;
}
