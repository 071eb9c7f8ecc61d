/*
 * Extends GatewayResponse with one name string.
 */
package com.sylelin.entities.gateway;

public class UpdateBasicLocationRsp extends GatewayResponse {

    public String name;

}
