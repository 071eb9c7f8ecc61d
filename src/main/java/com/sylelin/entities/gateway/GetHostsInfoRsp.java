/*
 * Holds the host list and entry count from the gateway, and builds the request URL from the
 * default device URL plus a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetHostsInfoRsp extends GatewayResponse {
	public List<Host> Hosts_List;
	public String timestamp;
	/**
	 * The entry count arrives as a string, not as a number.
	 */
	public String HostNumberOfEntries;

	public static interface Callback {
		void onResult(int code, GetHostsInfoRsp obj);
	}

	public String getHostsInfoUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getHostsInfo);
		return path;
	}
}
