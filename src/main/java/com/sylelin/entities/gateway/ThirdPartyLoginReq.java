/*
 * Adds openID, icon, nickname, gender and ip to a GatewayRequest, each written by Gson under its
 * field name.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class ThirdPartyLoginReq extends GatewayRequest {

    @Expose
    public String openID;
    @Expose
    public String icon;
    @Expose
    public String nickname;
    @Expose
    public String gender;
    @Expose
    public String ip;
}
