/*
 * One port trigger rule used in Rules_List of GetPortTriggerRulesRsp; every field is exposed, so
 * Gson both reads and writes all nine.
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
// timeout
// twowayOnOff
// appName
public class PortTriggerRule implements Serializable {
	@Expose
	public String ruleOnOff;
	@Expose
	public String protocol;
	@Expose
	public String priStart;
	@Expose
	public String priEnd;
	@Expose
	public String pubStart;
	@Expose
	public String pubEnd;
	/**
	 * timeout is a string, so Gson applies no numeric check to it.
	 */
	@Expose
	public String timeout;
	@Expose
	public String twowayOnOff;
	@Expose
	public String appName;
}
