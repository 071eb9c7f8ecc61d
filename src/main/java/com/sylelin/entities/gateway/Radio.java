/*
 * One radio entry in GetRadiosRsp, with its URI, channel and mode settings and the SSIDs it
 * serves.
 */
package com.sylelin.entities.gateway;

import java.io.Serializable;
import java.util.List;

public class Radio implements Serializable {
	public String band;
	public String Radio_URI;
	public String autoChannel;
	public String n_bandwidth;
	public String wlsMode;
	public String wlsChannel;
	public String wlsDfsOnOff;
	public String enable;
	public String wlsOnOff;
	/**
	 * Each SSID here uses the same mapping as a standalone SSID entry.
	 */
	public List<SSID> ssid_list;
}
