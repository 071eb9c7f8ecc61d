/*
 * Request with one exposed field, pswd.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class PasswordResetReq extends GatewayRequest {
    @Expose
    public String pswd;
}
