/*
 * Holds the fwLevel value returned by the gateway and builds the request URL by appending a string
 * resource to DeviceHelper's default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetHostDefFwLevelRsp extends GatewayResponse {
	public String fwLevel;

	public static interface Callback {
		void onResult(int code, GetHostDefFwLevelRsp obj);
	}

	public String getHostDefFwLevelUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getHostDefFwLevel);
		return path;
	}
}
