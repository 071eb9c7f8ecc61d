package com.sylelin.entities.gateway;

import f3.a_2;

public class RegisterReq extends GatewayRequest {
    @a_2
    public String   appid;
    @a_2
    public String   seckey;

    @Override
    public String buildQueryString() {
        // Both fields are overwritten on every call, so values set beforehand are discarded.
        appid = getAppId();
        seckey = getSignSecret();
        return super.buildModelParam();
    }
}
