package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

import java.util.List;

public class UpdateKwdFilterRuleReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    @a_2
    public String enable;
    /**
     * Kwds_List may be null or empty, since nothing here checks it.
     */
    @a_2
    public List<KwdFilterRule> Kwds_List;
}
