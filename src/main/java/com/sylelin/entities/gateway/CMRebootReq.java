package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Only rebootMsg is added; updateAt comes from GatewayRequest.
 */
public class CMRebootReq extends GatewayRequest {
    @a_2
    public String rebootMsg;
}
