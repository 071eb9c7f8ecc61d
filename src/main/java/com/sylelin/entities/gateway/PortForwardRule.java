/*
 * One port forward rule used in Rules_List of GetPortForwardRulesRsp; every field is exposed, so
 * Gson both reads and writes all ten.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// ruleOnOff
// protocol
// priStart
// priEnd
// pubStart
// pubEnd
// remoteIpStar
// remoteIpEnd
// localIpAddr
// appName
public class PortForwardRule implements Serializable {
	@Expose
	public String ruleOnOff;
	@Expose
	public String protocol;
	/**
	 * Port bounds and IP addresses are plain strings, so Gson applies no numeric or address checks
	 * to them.
	 */
	@Expose
	public String priStart;
	@Expose
	public String priEnd;
	@Expose
	public String pubStart;
	@Expose
	public String pubEnd;
	/**
	 * The JSON key is remoteIpStar, spelled exactly as the field.
	 */
	@Expose
	public String remoteIpStar;
	@Expose
	public String remoteIpEnd;
	@Expose
	public String localIpAddr;
	@Expose
	public String appName;
}
