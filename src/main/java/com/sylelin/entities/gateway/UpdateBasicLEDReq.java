/*
 * Request body: method under the JSON key _method, nightMode, a NightSchedule object, and enable
 * and brightness strings, all exposed.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateBasicLEDReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public String nightMode;
    @Expose
    public NightSchedule nightSchedule;
    @Expose
    public String enable;
    @Expose
    public String brightness;
}
