/*
 * Response carrying a single location name string.
 */
package com.sylelin.entities.gateway;

public class GetBasicLocationRsp extends GatewayResponse {
    public String name;
}
