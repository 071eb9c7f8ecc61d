/*
 * Request fields ip, type and userID, each Expose-tagged for the model JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class AccessTempStatusReq extends GatewayRequest {
    @Expose
    public String ip;
    @Expose
    public String type;
    @Expose
    public String userID;
}
