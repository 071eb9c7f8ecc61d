package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * name is the only field sent, and it is a plain string.
 */
public class UpdateBasicLocationReq extends GatewayRequest {

    @a_2
    public String name;

}
