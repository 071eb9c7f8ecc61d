/*
 * Carries one host's details as parsed from a gateway response and builds the URL for fetching
 * that host. The URL is DeviceHelper's default device URL followed by a string resource with the
 * host id formatted into its placeholder.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import com.google.gson.annotations.SerializedName;

import device.helper.DeviceHelper;

public class GetHostRsp extends GatewayResponse {
	public String hostName;
	public String connectType;
	public String ip;
	public String macAddr;
	/**
	 * Gson fills ssid and firewall from the capitalised JSON keys Ssid and Firewall, not from the
	 * field names.
	 */
	@SerializedName("Ssid")
	public SSID ssid;
	@SerializedName("rssi")
	public String rssi;
	public String status;
	public String wlsMode;
	public String userID;
	public String fwLevel;
	public String fingerprint;
	public String TmFilter_URI;
	public String SrvFilter_URI;
	public String KwdFilter_URI;
	public String icon;
	public String deviceType;
	@SerializedName("Firewall")
	public Firewall firewall;
	public String addressSource;
	public String wlsChannel;
	public String leaseTimeRemaining;
	public String fwlevel_updatetime;
	public String timestamp;
	public String ipv6;
	public String tx;
	public String rx;
	public String theroy_tx;
	public String theroy_rx;

	public static interface Callback {
		void onResult(int code, GetHostRsp obj);
	}

	public String getHostUrl(Context context, String hostId) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getHost, hostId);
		return path;
	}
}
