/*
 * Holds router-wide addresses, traffic counters and time settings from the gateway, with a static
 * builder for the request URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetRouterInfoRsp extends GatewayResponse {
	/**
	 * wanIP and dns are lists, so several addresses can be reported at once.
	 */
	public List<String> wanIP;
	public String privLanIP;
	public List<String> dns;
	public String wanTx;
	public String wanRx;
	public String lanTx;
	public String lanRx;
	public String sysTime;
	public String tz;
	public String onDST;

	public static interface Callback {
		void onResult(int code, GetRouterInfoRsp obj);
	}

	public static String getRouterInfoUrl(Context context) {
		// A null context yields an empty string instead of a URL.
		if (context == null) {
			return "";
		}
		return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getRouterInfo);
	}
}
