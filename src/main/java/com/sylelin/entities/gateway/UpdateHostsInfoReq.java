/*
 * Request body sending method under the JSON key _method, and a list of Host entries under
 * Hosts_List.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateHostsInfoReq extends GatewayRequest {

    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public List<Host> Hosts_List;
}
