/*
 * Holds the name, token, ids and needUpdTime value returned by the gateway, and builds the request
 * URL from the default device URL and a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class LoginStatusRsp extends GatewayResponse {
	public String name;
	public String token;
	public String userID;
	public String hostID;
	public String needUpdTime;

	public static interface Callback {
	}

	public String getLoginStatusUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_loginStatus);
		return path;
	}
}
