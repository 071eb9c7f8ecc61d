/*
 * Request body carrying only a fwLevel string, exposed to Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UpdateHostDefFwLevelReq extends GatewayRequest {

    @Expose
    public String fwLevel;
}
