/*
 * Response adding no fields to GatewayResponse; it only builds its request URL from the default
 * device URL and a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class LogoutRsp extends GatewayResponse {
	public static interface Callback {
	}

	public String getLogoutUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_logout);
		return path;
	}
}
