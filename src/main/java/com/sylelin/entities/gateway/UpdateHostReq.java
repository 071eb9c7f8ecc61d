/*
 * Request body for one host record: method under the JSON key _method, plus fwLevel, hostName,
 * userID, icon, deviceType, counters and fwlevel_updatetime strings, all exposed.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateHostReq extends GatewayRequest {

    /**
     * Gson emits this field as _method, so the Java name never appears in the JSON.
     */
    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String fwLevel;
    @Expose
    public String hostName;
    @Expose
    public String userID;
    @Expose
    public String icon;
    @Expose
    public String deviceType;
    @Expose
    public String counters;
    @Expose
    public String fwlevel_updatetime;
}
