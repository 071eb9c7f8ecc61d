/*
 * Holds the token, userID and hostID returned by the gateway and builds the request URL from a
 * string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class LoginRsp extends GatewayResponse {
	public String token;
	public String userID;
	public String hostID;

	public static interface Callback {
	}

	public String getLoginUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_login);
		return path;
	}
}
