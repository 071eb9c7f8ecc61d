package com.sylelin.entities.gateway;

import f3.c_2;

public class GetBasicTimeZoneRsp extends GatewayResponse {
    /**
     * autoDst carries the c_2 key "auto_dst"; the other fields use their own names.
     */
    @c_2("auto_dst")
    public String autoDst;
    public String dst;
    public String location;
    public String timezone;
    public String tz;
}
