/*
 * Holds one SSID's settings as returned by the gateway and builds the URL for fetching it by id.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetSSIDRsp extends GatewayResponse {
	public String band;
	public String primary;
	public String enable;
	public String visible;
	public String authMode;
	public String encryptType;
	public String passPhrase;
	public String wlsEnable;
	public String wmm;
	public String SecuMode;
	public String ssidName;
	public String wlswpsOnOff;
	public String guest;

	public static interface Callback {
		void onResult(int code, GetSSIDRsp obj);
	}

	public String getSSIDUrl(Context context, String ssidId) {
		String path = null;
		// The ssidId argument fills the placeholder in the string resource, and the result is
		// appended to the default device URL.
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getSSID, ssidId);
		return path;
	}
}
