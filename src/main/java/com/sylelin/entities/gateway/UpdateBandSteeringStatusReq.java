package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * status and preferSSID are raw strings with no allowed set enforced here.
 */
public class UpdateBandSteeringStatusReq extends GatewayRequest {

    @a_2
    public String status;
    @a_2
    public String preferSSID;
}
