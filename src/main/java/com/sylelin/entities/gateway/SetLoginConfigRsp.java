package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

/**
 * Response adding no fields to GatewayResponse; it only builds its request URL from the default
 * device URL and a string resource.
 */
public class SetLoginConfigRsp extends GatewayResponse {
	public static interface Callback {
		void onResult(int code, SetLoginConfigRsp obj);
	}

	public String getSetLoginConfigUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_setLoginConfig);
		return path;
	}
}
