/*
 * Describes one health check issue reported by the gateway, with a printable form and a hash over
 * its identifying fields.
 */
package com.sylelin.entities.gateway;

import java.io.Serializable;

import device.helper.DeviceHelper;

public class HealthCheck implements Serializable {
	public String resultID;
	public String typeID;
	public HealthExtra extra;
	public String detail;
	public String SSID_ID;
	public String hostID;

	@Override
	public String toString() {
		// extra is dereferenced directly, so it must be set before toString is called.
		return "HealthCheck[" + "resultID : " + resultID + ", typeID : " + typeID + ", extra : " + extra.toString()
				+ ", detail : " + detail + ", SSID_ID : " + SSID_ID + ", hostID : " + hostID + "]";
	}

	public int computeHash() {
		// Only resultID, SSID_ID and hostID feed the hash, so issues that differ only in typeID,
		// extra or detail hash alike.
		return DeviceHelper.combinedHash(resultID, SSID_ID, hostID);
	}

	public static interface Callback {
	}
}
