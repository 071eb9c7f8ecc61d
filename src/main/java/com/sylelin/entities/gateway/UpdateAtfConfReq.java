/*
 * Request body carrying a list of AtfInfo entries under confATFs.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateAtfConfReq extends GatewayRequest {

    @Expose
    public List<AtfInfo> confATFs;
}
