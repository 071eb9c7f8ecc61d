package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateBasicTimeZoneReq extends GatewayRequest {

    @a_2
    public String timezone;
    @a_2
    public String location;
    /**
     * The field is autoDst, while the annotation string is "auto_dst"; the two differ on purpose.
     */
    @a_2
    @c_2("auto_dst")
    public String autoDst;
}
