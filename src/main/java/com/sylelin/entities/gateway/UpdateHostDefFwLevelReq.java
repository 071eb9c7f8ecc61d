package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * fwLevel is sent as a string, not a number.
 */
public class UpdateHostDefFwLevelReq extends GatewayRequest {

    @a_2
    public String fwLevel;
}
