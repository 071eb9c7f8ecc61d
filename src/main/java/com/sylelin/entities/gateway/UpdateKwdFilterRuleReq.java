/*
 * Request body with method under the JSON key _method, an enable flag, and a list of KwdFilterRule
 * entries under Kwds_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateKwdFilterRuleReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public String enable;
    @Expose
    public List<KwdFilterRule> Kwds_List;
}
