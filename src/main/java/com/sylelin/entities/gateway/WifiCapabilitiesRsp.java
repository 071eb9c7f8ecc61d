package com.sylelin.entities.gateway;

import f3.c_2;

import java.util.List;

public class WifiCapabilitiesRsp extends GatewayResponse {

    /**
     * The annotation string "authmode" differs from the field name authModes.
     */
    @c_2("authmode")
    public List<String> authModes;
    public String defaultAuthMode;
}
