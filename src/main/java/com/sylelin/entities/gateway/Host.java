/*
 * Describes one connected host, used both when parsing gateway JSON and when writing a host back.
 * Under a Gson built to honour @Expose, six fields (hostName, hostID, fwLevel, icon, deviceType,
 * fwlevel_updatetime) are both read and written, while every other field is read only.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Host implements Serializable {
	@Expose
	public String hostName;
	/**
	 * serialize = false lets Gson fill this field from JSON but leaves it out of any JSON the app
	 * sends.
	 */
	@Expose(serialize = false)
	public String connectType;
	@Expose(serialize = false)
	public String ip;
	@Expose(serialize = false)
	public String macAddr;
	/**
	 * Ssid and Firewall are the JSON keys for ssid and firewall, matching GetHostRsp.
	 */
	@SerializedName("Ssid")
	@Expose(serialize = false)
	public SSID ssid;
	@SerializedName("rssi")
	@Expose(serialize = false)
	public String rssi;
	@Expose(serialize = false)
	public String status;
	@Expose(serialize = false)
	public String wlsMode;
	@Expose(serialize = false)
	public String wlsChannel;
	@Expose(serialize = false)
	public String groupID;
	@Expose(serialize = false)
	public String groupMaster;
	@Expose(serialize = false)
	public String connectTo;
	@Expose
	public String hostID;
	@Expose
	public String fwLevel;
	@Expose(serialize = false)
	public String fingerprint;
	@Expose(serialize = false)
	public String TmFilter_URI;
	@Expose(serialize = false)
	public String SrvFilter_URI;
	@Expose(serialize = false)
	public String KwdFilter_URI;
	@Expose
	public String icon;
	@Expose
	public String deviceType;
	@Expose(serialize = false)
	@SerializedName("Firewall")
	public Firewall firewall;
	@Expose
	public String fwlevel_updatetime;
	@Expose(serialize = false)
	public String rx;
	@Expose(serialize = false)
	public String tx;
	@Expose(serialize = false)
	public String userID;
	@Expose(serialize = false)
	public String ipv6;
	@Expose(serialize = false)
	public String theroy_tx;
	@Expose(serialize = false)
	public String theroy_rx;
}
