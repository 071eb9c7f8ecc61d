package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

/**
 * pswd and allowmax are plain strings. allowmax is not parsed into a number here.
 */
public class UpdateGuestSSIDReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    @a_2
    public String ssidName;
    @a_2
    public String ssidName5G;
    @a_2
    public String pswd;
    @a_2
    public String allowmax;
    @a_2
    public String enable;
}
