package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

/**
 * transitionId carries the SerializedName key "transition_id" as spelled there.
 */
public class ConfigureExtenderSiSettingsRsp extends GatewayResponse {
    @SerializedName("transition_id")
    public String transitionId;
}
