/*
 * Response carrying the userID value returned by the gateway.
 */
package com.sylelin.entities.gateway;

public class NewUserRsp extends GatewayResponse {
	public String userID;

	public static interface Callback {
	}
}
