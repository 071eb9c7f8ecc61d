package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each field carries both Expose and a SerializedName key in lower case.
 */
public class DevBindReq extends GatewayRequest {
    @Expose
    @SerializedName("devname")
    public String devName;
    @Expose
    @SerializedName("userid")
    public String userId;
}
