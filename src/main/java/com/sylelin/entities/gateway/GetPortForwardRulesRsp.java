/*
 * Response holding the port forward rules, their count and an enable flag, with a static builder
 * for the request URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetPortForwardRulesRsp extends GatewayResponse {
	public String RuleNumberOfEntries;
	public List<PortForwardRule> Rules_List;
	public String enable;

	public static interface Callback {
		void onResult(int code, GetPortForwardRulesRsp obj);
	}

	public static String getPortForwardUrl(Context context) {
		// A null context yields an empty string, so callers get no URL instead of reaching
		// DeviceHelper or getString.
		if (context == null) {
			return "";
		}
		return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getPortForward);
	}
}
