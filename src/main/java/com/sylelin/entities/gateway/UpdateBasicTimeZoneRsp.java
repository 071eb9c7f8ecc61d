/*
 * Response type that adds no fields or methods to GatewayResponse.
 */
package com.sylelin.entities.gateway;

public class UpdateBasicTimeZoneRsp extends GatewayResponse {

}
