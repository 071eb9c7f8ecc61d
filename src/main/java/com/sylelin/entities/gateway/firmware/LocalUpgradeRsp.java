/*
 * Gateway response to a local upgrade request, holding a single id string.
 */
package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

public class LocalUpgradeRsp extends GatewayResponse {
    public String id;
}
