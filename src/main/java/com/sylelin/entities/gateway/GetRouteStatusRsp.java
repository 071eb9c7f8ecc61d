/*
 * Response carrying route connection type, status, IPv4 and IPv6 addresses, traffic counters and a
 * timestamp.
 */
package com.sylelin.entities.gateway;

public class GetRouteStatusRsp extends GatewayResponse {
	public String connType;
	public String status;
	public String ipv4;
	public String ipv6;
	public String tx;
	public String rx;
	public String timestamp;

	public static interface Callback {
	}
}
