/*
 * Response with brightness, enable, nightMode and a nested NightSchedule.
 */
package com.sylelin.entities.gateway;

public class GetBasicLEDRsp extends GatewayResponse {
    public String brightness;
    public String enable;
    public String nightMode;
    public NightSchedule nightSchedule;
}
