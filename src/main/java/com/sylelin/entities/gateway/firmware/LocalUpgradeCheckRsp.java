package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

import f3.c_2;

/**
 * runningUpgradeId and recent.upgradeId are separate fields and are never compared here.
 */
public class LocalUpgradeCheckRsp extends GatewayResponse {
    @c_2("running")
    public String runningUpgradeId;
    public Recent recent;
}
