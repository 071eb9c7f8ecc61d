/*
 * Response holding the SSID list and its count as a string.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetSSIDsRsp extends GatewayResponse {
	public String SSIDNumberOfEntries;
	public List<SSID> SSIDs_List;

	public static interface Callback {
	}
}
