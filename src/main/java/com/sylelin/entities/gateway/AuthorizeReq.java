/*
 * Request fields mac and userID, both Expose-tagged for the model JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class AuthorizeReq extends GatewayRequest {
    @Expose
    public String mac;
    @Expose
    public String userID;
}
