package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateWeldabexAgentReq extends GatewayRequest {

    @a_2
    public String enable;
    /**
     * The annotation string "_method" differs from the field name, so renaming the field leaves
     * that string unchanged.
     */
    @a_2
    @c_2("_method")
    public String method;
}
