/*
 * One SSID's settings, used when parsing responses and nested in hosts and radios.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SSID implements Serializable {
	@Expose
	public String ssidName;
	@Expose
	public String authMode;
	@Expose
	public String encryptType;
	@Expose
	public String passPhrase;
	@Expose
	public String enable;
	@Expose
	public String visible;
	@Expose
	public String SecuMode;
	@Expose
	public String wlsEnable;
	public String primary;
	public String band;
	public String wmm;
	@Expose
	public String wlswpsOnOff;
	@Expose
	public String guest;
	@Expose
	public String SSID_URI;
	// Steering
	@Expose
	public String bandsteer;
	public String bssid;
}
