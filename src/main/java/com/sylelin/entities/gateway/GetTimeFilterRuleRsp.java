/*
 * Response holding time filter rules, their count, an enable flag and a tz value.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetTimeFilterRuleRsp extends GatewayResponse {
	public String TmNumberOfEntries;
	public List<TimeFilterRule> Tms_List;
	public String enable;
	public String tz;

	public static interface Callback {
	}
}
