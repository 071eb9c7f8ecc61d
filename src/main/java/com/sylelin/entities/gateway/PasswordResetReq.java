package com.sylelin.entities.gateway;

import f3.a_2;

public class PasswordResetReq extends GatewayRequest {
    /**
     * Only pswd is sent; there is no name or old password field here.
     */
    @a_2
    public String pswd;
}
