/*
 * Request with two exposed fields, time and kplgin.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class SetLoginConfigReq extends GatewayRequest {
	@Expose
	public String time;
	@Expose
	public String kplgin;
}
