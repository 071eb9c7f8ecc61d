/*
 * Extends GatewayResponse with a single name string.
 */
package com.sylelin.entities.gateway;

public class UpdateBasicLEDRsp extends GatewayResponse {

    public String name;
}
