package com.sylelin.entities.gateway;

import f3.a_2;

public class LoginReq extends GatewayRequest {
	/**
	 * Holds the login name and password plus the client ip, all plain strings with no validation
	 * here.
	 */
	@a_2
	public String name;
	@a_2
	public String pswd;
	@a_2
	public String ip;
}
