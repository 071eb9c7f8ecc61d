package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

import java.util.List;

public class UpdateSrvFilterRuleReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    @a_2
    public String enable;
    /**
     * Srvs_List reuses SrvFilterRule, so changing that class changes this request too.
     */
    @a_2
    public List<SrvFilterRule> Srvs_List;
}
