package com.sylelin.entities.gateway;

import f3.a_2;

public class PasswordReq extends GatewayRequest {
    @a_2
    public String name;
    @a_2
    public String oldpswd;
    @a_2
    public String newpswd;
    /**
     * check_newpswd is sent as given; nothing here compares it with newpswd.
     */
    @a_2
    public String check_newpswd;
}
