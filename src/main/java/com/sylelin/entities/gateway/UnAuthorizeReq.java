/*
 * Request body naming a mac and a userID, both exposed to Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UnAuthorizeReq extends GatewayRequest {

    @Expose
    public String mac;
    @Expose
    public String userID;
}
