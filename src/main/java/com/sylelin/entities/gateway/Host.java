package com.sylelin.entities.gateway;

import f3.a_2;
import f3.c_2;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field breaks reading older serialized Host objects; the SSID and Firewall values must
 * be serializable too.
 */
public class Host implements Serializable {
	@a_2
	public String hostName;
	@a_2(serialize = false)
	public String connectType;
	@a_2(serialize = false)
	public String ip;
	@a_2(serialize = false)
	public String macAddr;
	@c_2("Ssid")
	@a_2(serialize = false)
	public SSID ssid;
	@c_2("rssi")
	@a_2(serialize = false)
	public String rssi;
	@a_2(serialize = false)
	public String status;
	@a_2(serialize = false)
	public String wlsMode;
	@a_2(serialize = false)
	public String wlsChannel;
	@a_2(serialize = false)
	public String groupID;
	@a_2(serialize = false)
	public String groupMaster;
	@a_2(serialize = false)
	public String connectTo;
	@a_2
	public String hostID;
	@a_2
	public String fwLevel;
	@a_2(serialize = false)
	public String fingerprint;
	@a_2(serialize = false)
	public String TmFilter_URI;
	@a_2(serialize = false)
	public String SrvFilter_URI;
	@a_2(serialize = false)
	public String KwdFilter_URI;
	@a_2
	public String icon;
	@a_2
	public String deviceType;
	@a_2(serialize = false)
	@c_2("Firewall")
	public Firewall firewall;
	@a_2
	public String fwlevel_updatetime;
	@a_2(serialize = false)
	public String rx;
	@a_2(serialize = false)
	public String tx;
	@a_2(serialize = false)
	public String userID;
	@a_2(serialize = false)
	public String ipv6;
	@a_2(serialize = false)
	public String theroy_tx;
	@a_2(serialize = false)
	public String theroy_rx;
}
