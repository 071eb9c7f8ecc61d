/*
 * Request body holding method, sent under the key _method, and an rssiThre threshold string.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateHealthSettingsReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String rssiThre;
}
