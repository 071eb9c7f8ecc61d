package com.sylelin.entities.gateway;

import f3.a_2;

public class UpdateUtc8TimeStampReq extends GatewayRequest {

    /**
     * timestamp is a string, and no format or unit is enforced here.
     */
    @a_2
    public String timestamp;
}
