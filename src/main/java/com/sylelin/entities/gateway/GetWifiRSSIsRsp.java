/*
 * Adds only an empty Callback type to the fields inherited from WifiRssi.
 */
package com.sylelin.entities.gateway;

public class GetWifiRSSIsRsp extends WifiRssi {
	public static interface Callback {
	}
}
