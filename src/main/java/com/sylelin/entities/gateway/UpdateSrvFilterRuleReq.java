/*
 * Request body with method under the JSON key _method, an enable flag, and a list of SrvFilterRule
 * entries under Srvs_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateSrvFilterRuleReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public String enable;
    @Expose
    public List<SrvFilterRule> Srvs_List;
}
