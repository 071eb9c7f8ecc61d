/*
 * Request whose two exposed fields userID and ip are written by Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class LogoutReq extends GatewayRequest {
	@Expose
	public String userID;
	@Expose
	public String ip;
}
