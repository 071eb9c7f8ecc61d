package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

public class UpdateBasicConfigurationReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    @a_2
    public String nightMode;
    /**
     * The annotation string "nigthSchedule" differs from the field name and must stay as it is.
     */
    @a_2
    @c_2("nigthSchedule")
    public Schedule nightSchedule;
    @a_2
    public String alias;
}
