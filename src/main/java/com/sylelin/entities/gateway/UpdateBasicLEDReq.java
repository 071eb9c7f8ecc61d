package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

/**
 * nightSchedule uses the NightSchedule type here, whereas UpdateBasicConfigurationReq uses
 * Schedule.
 */
public class UpdateBasicLEDReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    @a_2
    public String nightMode;
    @a_2
    public NightSchedule nightSchedule;
    @a_2
    public String enable;
    @a_2
    public String brightness;
}
