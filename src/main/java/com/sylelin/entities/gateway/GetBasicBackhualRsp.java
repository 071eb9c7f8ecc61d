/*
 * Response with connectType, linkRate and a nested ExtenderSSID.
 */
package com.sylelin.entities.gateway;

public class GetBasicBackhualRsp extends GatewayResponse {
    public String connectType;
    public String linkRate;
    public ExtenderSSID ssid;
}
