package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * mac and userID are plain strings and are not checked for format here.
 */
public class UnAuthorizeReq extends GatewayRequest {

    @a_2
    public String mac;
    @a_2
    public String userID;
}
