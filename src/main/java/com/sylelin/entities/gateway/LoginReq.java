/*
 * Login request whose three exposed fields name, pswd and ip are written by Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class LoginReq extends GatewayRequest {
	@Expose
	public String name;
	@Expose
	public String pswd;
	@Expose
	public String ip;
}
