package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * updateAt is inherited from GatewayRequest and goes into the signed model with these fields.
 */
public class AccessTempAssignReq extends GatewayRequest {
    @a_2
    public String hostID;
    @a_2
    public String time;
    @a_2
    public String type;
    @a_2
    public String userID;
}
