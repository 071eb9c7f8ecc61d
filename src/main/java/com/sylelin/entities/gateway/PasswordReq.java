/*
 * Request with four exposed fields: name, oldpswd, newpswd and its repeat check_newpswd.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class PasswordReq extends GatewayRequest {
    @Expose
    public String name;
    @Expose
    public String oldpswd;
    @Expose
    public String newpswd;
    @Expose
    public String check_newpswd;
}
