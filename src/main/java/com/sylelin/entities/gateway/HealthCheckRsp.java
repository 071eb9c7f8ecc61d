/*
 * Holds the issue list for one health check result and builds that result's URL by formatting
 * resultId into a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class HealthCheckRsp extends GatewayResponse {
	public List<HealthCheck> Issue_List;
	public String IssueNumberOfEntries;

	public static interface Callback {
		void onResult(int code, HealthCheckRsp obj);
	}

	public String getHealthCheckUrl(Context context, String resultId) {
		String path = null;
		// resultId fills the resource's placeholder before the result is appended to the default
		// device URL.
		path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_healthCheck, resultId);
		return path;
	}
}
