package com.sylelin.entities.gateway;

import f3.a_2;

/**
 * Only ssidName is added; updateAt comes from GatewayRequest.
 */
public class ConfigureExtenderSiSettingsReq extends GatewayRequest {
    @a_2
    public String ssidName;
}
