package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

public class SSID implements Serializable {
	@a_2
	public String ssidName;
	@a_2
	public String authMode;
	@a_2
	public String encryptType;
	@a_2
	public String passPhrase;
	@a_2
	public String enable;
	@a_2
	public String visible;
	@a_2
	public String SecuMode;
	@a_2
	public String wlsEnable;
	public String primary;
	public String band;
	public String wmm;
	@a_2
	public String wlswpsOnOff;
	@a_2
	public String guest;
	@a_2
	public String SSID_URI;
	// Steering
	@a_2
	public String bandsteer;
	public String bssid;
}
