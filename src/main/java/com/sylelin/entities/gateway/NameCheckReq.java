/*
 * Request with one exposed field, name.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class NameCheckReq extends GatewayRequest {
    @Expose
    public String   name;
}
