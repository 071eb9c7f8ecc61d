/*
 * Request body pairing a connectType string with an ExtenderSSID object.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UpdateBasicBackhaulReq extends GatewayRequest {

    @Expose
    public String connectType;
    @Expose
    public ExtenderSSID ssid;
}
