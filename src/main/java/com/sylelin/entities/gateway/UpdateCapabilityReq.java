/*
 * Request body with method sent under the key _method, plus lanaswan and mode strings, all
 * exposed.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateCapabilityReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String lanaswan;
    @Expose
    public String mode;
}
