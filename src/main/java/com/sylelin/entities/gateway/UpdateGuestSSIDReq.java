/*
 * Request body for a guest network: method under the JSON key _method, 2.4 and 5G SSID names,
 * pswd, allowmax and enable, all exposed.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateGuestSSIDReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String ssidName;
    @Expose
    public String ssidName5G;
    @Expose
    public String pswd;
    @Expose
    public String allowmax;
    @Expose
    public String enable;
}
