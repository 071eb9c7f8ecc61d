package com.sylelin.entities.gateway;

import f3.a_2;

import java.util.List;

/**
 * There is no method field here, unlike most Update requests.
 */
public class UpdatePortTriggerRuleReq extends GatewayRequest {

    @a_2
    public String enable;
    @a_2
    public List<PortTriggerRule> Rules_List;
}
