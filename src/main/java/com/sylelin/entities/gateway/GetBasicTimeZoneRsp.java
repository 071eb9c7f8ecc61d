package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

public class GetBasicTimeZoneRsp extends GatewayResponse {
    /**
     * autoDst carries the SerializedName key "auto_dst"; the other fields use their own names.
     */
    @SerializedName("auto_dst")
    public String autoDst;
    public String dst;
    public String location;
    public String timezone;
    public String tz;
}
