/*
 * Request whose two exposed fields ip and mac are written by Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class LoginStatusReq extends GatewayRequest {
	@Expose
	public String ip;
	@Expose
	public String mac;
}
