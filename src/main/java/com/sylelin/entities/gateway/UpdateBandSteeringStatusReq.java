/*
 * Request body with a status string and a preferSSID string.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UpdateBandSteeringStatusReq extends GatewayRequest {

    @Expose
    public String status;
    @Expose
    public String preferSSID;
}
