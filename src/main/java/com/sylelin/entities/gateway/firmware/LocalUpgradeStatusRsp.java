/*
 * Gateway response giving upgrade progress as one int, which stays 0 when the JSON omits it.
 */
package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

public class LocalUpgradeStatusRsp extends GatewayResponse {
    public int progress;
}
