/*
 * Request body carrying only a name string, exposed to Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UpdateBasicLocationReq extends GatewayRequest {

    @Expose
    public String name;

}
