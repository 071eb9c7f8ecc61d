/*
 * Holds one user's profile, firewall level, filter URIs and that user's hosts as returned by the
 * gateway.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetUserRsp extends GatewayResponse {
	public String name;
	public String nickname;
	public String role;
	public String icon;
	public String gender;
	public String status;
	public String fwLevel;
	/**
	 * Each Host here is parsed with the same field mapping as a standalone Host entry.
	 */
	public List<Host> Hosts_List;
	public String TmFilter_URI;
	public String SrvFilter_URI;
	public String KwdFilter_URI;
	public String local;
	public String available;

	public static interface Callback {
	}
}
