/*
 * Request body carrying wlsWpsMethod and wlsWpsClientPin as exposed strings.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class TriggerWpsReq extends GatewayRequest {

    @Expose
    public String wlsWpsMethod;
    @Expose
    public String wlsWpsClientPin;
}
