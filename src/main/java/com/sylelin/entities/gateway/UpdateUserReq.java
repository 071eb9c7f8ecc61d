/*
 * Request body for a user profile: method under the JSON key _method, plus nickname, gender, icon,
 * role, fwLevel, available and fwlevel_updatetime strings, all exposed.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateUserReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String nickname;
    @Expose
    public String gender;
    @Expose
    public String icon;
    @Expose
    public String role;
    @Expose
    public String fwLevel;
    @Expose
    public String available;
    @Expose
    public String fwlevel_updatetime;
}
