/*
 * Request fields hostID, time, type and userID, each Expose-tagged so GatewayRequest puts them in
 * the signed model JSON.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class AccessTempAssignReq extends GatewayRequest {
    @Expose
    public String hostID;
    @Expose
    public String time;
    @Expose
    public String type;
    @Expose
    public String userID;
}
