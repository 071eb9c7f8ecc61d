/*
 * Request whose eight fields are all exposed, so Gson writes each one, including pswd and its
 * repeat check_pswd, as a separate field.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class NewUserReq extends GatewayRequest {
    @Expose
    public String   name;
    @Expose
    public String   nickname;
    @Expose
    public String   icon;
    @Expose
    public String   gender;
    @Expose
    public String   pswd;
    @Expose
    public String   check_pswd;
    @Expose
    public String   fwLevel;
    @Expose
    public String   role;
}
