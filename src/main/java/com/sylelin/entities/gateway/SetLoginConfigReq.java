package com.sylelin.entities.gateway;

import f3.a_2;

public class SetLoginConfigReq extends GatewayRequest {
	@a_2
	public String time;
	/**
	 * Sends the same time and kplgin fields that LoginConfigRsp returns.
	 */
	@a_2
	public String kplgin;
}
