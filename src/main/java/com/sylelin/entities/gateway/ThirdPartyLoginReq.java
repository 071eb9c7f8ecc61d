package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Every field is a String, including gender and ip; nothing here parses or validates them.
 */
public class ThirdPartyLoginReq extends GatewayRequest {

    @a_2
    public String openID;
    @a_2
    public String icon;
    @a_2
    public String nickname;
    @a_2
    public String gender;
    @a_2
    public String ip;
}
