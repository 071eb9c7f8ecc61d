/*
 * Request body with method, nightMode, a Schedule and alias, all marked for Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UpdateBasicConfigurationReq extends GatewayRequest {

    /**
     * Written as the JSON key _method rather than method.
     */
    @Expose
    @SerializedName("_method")
    public String method;
    @Expose
    public String nightMode;
    /**
     * Gson reads and writes this field under the exact key in the annotation, not the Java name.
     */
    @Expose
    @SerializedName("nigthSchedule")
    public Schedule nightSchedule;
    @Expose
    public String alias;
}
