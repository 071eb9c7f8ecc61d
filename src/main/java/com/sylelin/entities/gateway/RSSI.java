/*
 * One host's signal entry; ip is a list, so several addresses sit alongside one rssi and MAC.
 */
package com.sylelin.entities.gateway;

import java.io.Serializable;
import java.util.List;

public class RSSI implements Serializable {
	public List<String> ip;
	public String rssi;
	public String macAddr;
	public String hostID;
}
