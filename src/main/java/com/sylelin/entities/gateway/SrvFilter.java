/*
 * Serializable holder for a Srv filter rule list, its count as a string, and an enable flag.
 */
package com.sylelin.entities.gateway;

import java.io.Serializable;
import java.util.List;

public class SrvFilter implements Serializable {
	public List<SrvFilterRule> Srvs_List;
	public String SrvNumberOfEntries;
	public String enable;
}
