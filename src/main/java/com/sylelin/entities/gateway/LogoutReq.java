package com.sylelin.entities.gateway;

import f3.a_2;

public class LogoutReq extends GatewayRequest {
	/**
	 * userID and ip are strings; no validation is done here.
	 */
	@a_2
	public String userID;
	@a_2
	public String ip;
}
