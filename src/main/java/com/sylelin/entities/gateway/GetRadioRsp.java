/*
 * Holds one radio's band, channel and mode settings and its SSID list as returned by the gateway.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetRadioRsp extends GatewayResponse {
	public String band;
	public String wlsMode;
	public String wlsChannel;
	public String autoChannel;
	public String wlsDfsOnOff;
	public String n_bandwidth;
	public List<SSID> ssid_list;
	public String wlsOnOff;

	public static interface Callback {
		void onResult(int code, GetRadioRsp obj);
	}

	public static String getRadioUrl(Context context, String band) {
		String radioUrl = null;
		// The band argument fills the placeholder in the string resource, and the formatted result
		// is appended to the default device URL.
		radioUrl = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getRadio, band);
		return radioUrl;
	}
}
