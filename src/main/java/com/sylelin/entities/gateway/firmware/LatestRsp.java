/*
 * Gateway response naming a firmware release with the same three fields as Firmware, where Gson
 * maps download_link onto downloadLink.
 */
package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

import com.google.gson.annotations.SerializedName;

public class LatestRsp extends GatewayResponse {
    public String version;
    @SerializedName("download_link")
    public String downloadLink;
    public String filename;
}
