/*
 * Request body with an enable flag and a list of PortForwardRule entries under Rules_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdatePortForwardRuleReq extends GatewayRequest {

    @Expose
    public String enable;
    @Expose
    public List<PortForwardRule> Rules_List;
}
