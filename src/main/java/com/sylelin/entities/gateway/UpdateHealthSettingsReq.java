package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateHealthSettingsReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    /**
     * rssiThre is a string, so any numeric range is not enforced here.
     */
    @a_2
    public String rssiThre;
}
