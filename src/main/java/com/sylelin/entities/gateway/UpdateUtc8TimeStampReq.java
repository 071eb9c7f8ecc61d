/*
 * Request body carrying a single timestamp string, exposed to Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class UpdateUtc8TimeStampReq extends GatewayRequest {

    @Expose
    public String timestamp;
}
