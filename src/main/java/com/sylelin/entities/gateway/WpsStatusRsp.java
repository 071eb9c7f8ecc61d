/*
 * Extends GatewayResponse with a single status string.
 */
package com.sylelin.entities.gateway;

public class WpsStatusRsp extends GatewayResponse {

    public String status;
}
