/*
 * Reload request with exposed method and radio fields.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReloadReq extends GatewayRequest {
    /**
     * Gson writes this field under the JSON key _method.
     */
    @Expose
    @SerializedName("_method")
    public String   method;
    @Expose
    public String   radio;
}
