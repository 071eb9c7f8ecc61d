/*
 * Request body with an enable flag and method, which is sent under the JSON key _method.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateWeldabexAgentReq extends GatewayRequest {

    @Expose
    public String enable;
    @Expose
    @SerializedName("_method")
    public String method;
}
