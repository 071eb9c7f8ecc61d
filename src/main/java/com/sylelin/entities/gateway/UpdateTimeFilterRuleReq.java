package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

import java.util.List;

public class UpdateTimeFilterRuleReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    @a_2
    public String enable;
    @a_2
    public String tz;
    /**
     * Tms_List reuses TimeFilterRule, the same type that TimeFilter holds.
     */
    @a_2
    public List<TimeFilterRule> Tms_List;
}
