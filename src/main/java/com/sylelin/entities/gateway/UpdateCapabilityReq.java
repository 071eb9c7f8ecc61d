package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateCapabilityReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    /**
     * lanaswan and mode are strings whose values are not checked here.
     */
    @a_2
    public String lanaswan;
    @a_2
    public String mode;
}
