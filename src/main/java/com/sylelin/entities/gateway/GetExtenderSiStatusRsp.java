/*
 * Adds no fields or methods; only the inherited errCode and errMsg are available.
 */
package com.sylelin.entities.gateway;

public class GetExtenderSiStatusRsp extends GatewayResponse {

}
