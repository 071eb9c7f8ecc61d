/*
 * Holds one Wi-Fi interface's profile. The name is fixed at construction and the other fields are
 * set afterwards; only the name and SSID can be read back.
 */
package com.weldabex.cloudcheck.protobuf;

/**
 * The profile of one Wi-Fi interface of the router, named after its band.
 */
public class InterfaceInfo {
	private final String name;
	private String ssid;
	private byte[] bssid;
	private String security;
	private String countryCode;
	private String operationMode;

	public InterfaceInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Keeps the array as given, so later changes to it by the caller show through here.
	 */
	public void setBssid(byte[] bssid) {
		this.bssid = bssid;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
	}
}
