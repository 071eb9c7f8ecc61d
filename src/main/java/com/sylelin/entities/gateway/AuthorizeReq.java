package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Tagged like the other gateway requests; updateAt is added by GatewayRequest.
 */
public class AuthorizeReq extends GatewayRequest {
    @a_2
    public String mac;
    @a_2
    public String userID;
}
