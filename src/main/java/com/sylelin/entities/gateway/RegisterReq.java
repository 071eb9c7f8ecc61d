/*
 * Register request whose appid and seckey come from inherited getters.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class RegisterReq extends GatewayRequest {
    @Expose
    public String   appid;
    @Expose
    public String   seckey;

    @Override
    public String buildQueryString() {
        // Both fields are reassigned on every call, replacing any caller values, before
        // buildModelParam runs.
        appid = getAppId();
        seckey = getSignSecret();
        return super.buildModelParam();
    }
}
