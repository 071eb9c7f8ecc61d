/*
 * Gateway response to an upgrade check, holding the id under the JSON key running plus one Recent
 * upgrade record.
 */
package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

import com.google.gson.annotations.SerializedName;

public class LocalUpgradeCheckRsp extends GatewayResponse {
    @SerializedName("running")
    public String runningUpgradeId;
    public Recent recent;
}
