/*
 * Request body for one radio: method under the JSON key _method, on/off, channel, mode,
 * n_bandwidth, DFS switch and band strings, plus a list of SSID objects.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateRadioReq extends GatewayRequest {

    /**
     * Serialized as _method; all other fields keep their Java names as JSON keys.
     */
    @Expose
    @SerializedName("_method")
    public String method;

    @Expose
    public String wlsOnOff;
    @Expose
    public String wlsChannel;
    @Expose
    public String wlsMode;
    @Expose
    public String n_bandwidth;
    @Expose
    public String wlsDfsOnOff;
    @Expose
    public String band;
    @Expose
    public List<SSID> ssid_list;
}
