package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateHostReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    /**
     * fwLevel and fwlevel_updatetime differ in casing, so keep each spelling as written. The
     * counters field is a string, not a number.
     */
    @a_2
    public String fwLevel;
    @a_2
    public String hostName;
    @a_2
    public String userID;
    @a_2
    public String icon;
    @a_2
    public String deviceType;
    @a_2
    public String counters;
    @a_2
    public String fwlevel_updatetime;
}
