package com.sylelin.entities.gateway;

import f3.c_2;

/**
 * transitionId carries the c_2 key "transition_id" as spelled there.
 */
public class ConfigureExtenderSiSettingsRsp extends GatewayResponse {
    @c_2("transition_id")
    public String transitionId;
}
