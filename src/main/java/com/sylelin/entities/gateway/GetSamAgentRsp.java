/*
 * Response with two booleans; isRunning is read from the lowercase JSON key isrunning.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

public class GetSamAgentRsp extends GatewayResponse {
	public boolean enable;
	@SerializedName("isrunning")
	public boolean isRunning;
}
