package com.sylelin.entities.gateway;

import f3.a_2;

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
	/**
	 * Ports and addresses are strings; nothing here checks that a start is at or below its end, or
	 * that the values parse.
	 */
	@a_2
	public String ruleOnOff;
	@a_2
	public String protocol;
	@a_2
	public String priStart;
	@a_2
	public String priEnd;
	@a_2
	public String pubStart;
	@a_2
	public String pubEnd;
	@a_2
	public String remoteIpStar;
	@a_2
	public String remoteIpEnd;
	@a_2
	public String localIpAddr;
	@a_2
	public String appName;
}
