/*
 * Holds the gateway's time and kplgin values and builds the request URL from the default device
 * URL plus a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class LoginConfigRsp extends GatewayResponse {
	public String time;
	public String kplgin;

	public static interface Callback {
		void onResult(int code, LoginConfigRsp obj);
	}

	public String getLoginConfigUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_loginConfig);
		return path;
	}
}
