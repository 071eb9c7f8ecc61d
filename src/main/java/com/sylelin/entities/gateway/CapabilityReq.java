/*
 * Request with Expose-tagged freset and reason strings for the model JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class CapabilityReq extends GatewayRequest {
    @Expose
    public String freset;
    @Expose
    public String reason;
}
