package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * wlsWpsClientPin is kept as a String, so leading zeros are preserved.
 */
public class TriggerWpsReq extends GatewayRequest {

    @a_2
    public String wlsWpsMethod;
    @a_2
    public String wlsWpsClientPin;
}
