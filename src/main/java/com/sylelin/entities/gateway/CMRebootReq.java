/*
 * Request with one Expose-tagged field, rebootMsg, serialized into the model.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class CMRebootReq extends GatewayRequest {
    @Expose
    public String rebootMsg;
}
