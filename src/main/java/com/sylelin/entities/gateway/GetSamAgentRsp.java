package com.sylelin.entities.gateway;

import f3.c_2;

public class GetSamAgentRsp extends GatewayResponse {
	/**
	 * These are primitive booleans, so an absent value stays false and cannot be told apart from a
	 * real false.
	 */
	public boolean enable;
	@c_2("isrunning")
	public boolean isRunning;
}
