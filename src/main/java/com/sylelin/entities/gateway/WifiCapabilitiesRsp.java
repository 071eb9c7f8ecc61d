/*
 * Response listing the supported auth modes and naming a default one.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WifiCapabilitiesRsp extends GatewayResponse {

    /**
     * Filled from the JSON array under the key authmode.
     */
    @SerializedName("authmode")
    public List<String> authModes;
    public String defaultAuthMode;
}
