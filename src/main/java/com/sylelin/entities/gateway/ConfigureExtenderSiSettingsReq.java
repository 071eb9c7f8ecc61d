/*
 * Request with one Expose-tagged field, ssidName, serialized into the model.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class ConfigureExtenderSiSettingsReq extends GatewayRequest {
    @Expose
    public String ssidName;
}
