/*
 * Request body with an enable flag and a list of PortTriggerRule entries under Rules_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdatePortTriggerRuleReq extends GatewayRequest {

    @Expose
    public String enable;
    @Expose
    public List<PortTriggerRule> Rules_List;
}
