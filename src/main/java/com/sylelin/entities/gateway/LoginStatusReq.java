package com.sylelin.entities.gateway;

import f3.a_2;

public class LoginStatusReq extends GatewayRequest {
	/**
	 * The client is identified by ip and mac strings; neither is validated here.
	 */
	@a_2
	public String ip;
	@a_2
	public String mac;
}
