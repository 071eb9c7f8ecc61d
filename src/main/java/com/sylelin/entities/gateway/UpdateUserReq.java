package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateUserReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    @a_2
    public String nickname;
    @a_2
    public String gender;
    @a_2
    public String icon;
    @a_2
    public String role;
    /**
     * fwLevel and fwlevel_updatetime differ in casing, so keep both as written. available is a
     * string, not a boolean.
     */
    @a_2
    public String fwLevel;
    @a_2
    public String available;
    @a_2
    public String fwlevel_updatetime;
}
