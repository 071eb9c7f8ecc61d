/*
 * Response holding the keyword filter rules, their count as a string, and an enable flag.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetKwdFilterRuleRsp extends GatewayResponse {
	public String KwdNumberOfEntries;
	public List<KwdFilterRule> Kwds_List;
	public String enable;

	public static interface Callback {
	}
}
