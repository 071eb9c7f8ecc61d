package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * ssid holds a nested ExtenderSSID object, while connectType is a plain string.
 */
public class UpdateBasicBackhaulReq extends GatewayRequest {

    @a_2
    public String connectType;
    @a_2
    public ExtenderSSID ssid;
}
