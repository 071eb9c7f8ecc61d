/*
 * Holds the full health check issue list with its count and builds the request URL from the
 * default device URL plus a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class HealthChecksRsp extends GatewayResponse {
	public List<HealthCheck> Issue_List;
	/**
	 * The issue count arrives as a string, not as a number.
	 */
	public String IssueNumberOfEntries;

	public static interface Callback {
		void onResult(int code, HealthChecksRsp obj);
	}

	public String getHealthChecksUrl(Context context) {
		String path = null;
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_healthChecks);
		return path;
	}
}
