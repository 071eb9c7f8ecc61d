/*
 * Holds SSID and radio counts together with their URIs, and renders them for logging.
 */
package com.sylelin.entities.gateway;

public class GetWifiInfoRsp extends GatewayResponse {
	public String SSIDNumberOfEntries;
	public String SSIDs_URI;
	public String RadioNumberOfEntries;
	public String RADIOs_URI;

	@Override
	public String toString() {
		// With both counts 2 and both URIs unset this gives GetWifiInfoRsp[SSIDNumberOfEntries :
		// 2, SSIDs_URI : null, RadioNumberOfEntries : 2, RADIOs_URI : null].
		return "GetWifiInfoRsp[" + "SSIDNumberOfEntries : " + SSIDNumberOfEntries + ", SSIDs_URI : " + SSIDs_URI
				+ ", RadioNumberOfEntries : " + RadioNumberOfEntries + ", RADIOs_URI : " + RADIOs_URI + "]";
	}

	public static interface Callback {
	}
}
