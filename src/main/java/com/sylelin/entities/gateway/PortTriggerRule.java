package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

// ruleOnOff
// protocol
// priStart
// priEnd
// pubStart
// pubEnd
// timeout
// twowayOnOff
// appName
public class PortTriggerRule implements Serializable {
	/**
	 * Every value, including ports and timeout, is a string, with no range check or parsing here.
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
	public String timeout;
	@a_2
	public String twowayOnOff;
	@a_2
	public String appName;
}
