/*
 * Holds every radio entry reported by the gateway, with their count as a string, and builds the
 * request URL statically.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetRadiosRsp extends GatewayResponse {
	public String RadioNumberOfEntries;
	/**
	 * Gson fills this list only from the JSON key spelled exactly as the field name.
	 */
	public List<Radio> Raidos_List;

	public static interface Callback {
		void onResult(int code, GetRadiosRsp obj);
	}

	public static String getRadiosUrl(Context context) {
		String radiosUrl = null;
		radiosUrl = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getRadios);
		return radiosUrl;
	}
}
