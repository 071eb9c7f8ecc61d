/*
 * Response holding the Srv filter rules, their count as a string, and an enable flag.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetSrvFilterRuleRsp extends GatewayResponse {
	public String SrvNumberOfEntries;
	public List<SrvFilterRule> Srvs_List;
	public String enable;

	public static interface Callback {
	}
}
