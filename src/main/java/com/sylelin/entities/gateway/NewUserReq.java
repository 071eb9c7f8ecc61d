package com.sylelin.entities.gateway;

import f3.a_2;

public class NewUserReq extends GatewayRequest {
    @a_2
    public String   name;
    @a_2
    public String   nickname;
    @a_2
    public String   icon;
    @a_2
    public String   gender;
    @a_2
    public String   pswd;
    /**
     * check_pswd is sent as given; nothing here compares it with pswd.
     */
    @a_2
    public String   check_pswd;
    @a_2
    public String   fwLevel;
    @a_2
    public String   role;
}
