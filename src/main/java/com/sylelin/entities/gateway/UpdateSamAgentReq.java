package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateSamAgentReq extends GatewayRequest {

    /**
     * The field is cusToken, while the annotation string is "custoken" and differs in case.
     */
    @a_2
    @c_2("custoken")
    public String cusToken;
}
