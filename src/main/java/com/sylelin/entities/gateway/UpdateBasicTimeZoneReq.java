/*
 * Request body with timezone and location strings and an automatic daylight-saving flag.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateBasicTimeZoneReq extends GatewayRequest {

    @Expose
    public String timezone;
    @Expose
    public String location;
    /**
     * The Java field autoDst maps to the JSON key auto_dst.
     */
    @Expose
    @SerializedName("auto_dst")
    public String autoDst;
}
