/*
 * Request body with method under the JSON key _method, an enable flag, tz, and a list of
 * TimeFilterRule windows under Tms_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateTimeFilterRuleReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public String enable;
    @Expose
    public String tz;
    @Expose
    public List<TimeFilterRule> Tms_List;
}
