/*
 * Request body with a single token field, sent under the JSON key custoken.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateSamAgentReq extends GatewayRequest {

    @Expose
    @SerializedName("custoken")
    public String cusToken;
}
