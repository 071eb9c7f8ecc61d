package com.weldabex.cloudcheck.protobuf;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

/**
 * Log lines of the agent client, written through the SDK's logger.
 */
public class LogUtil {

	private static final String TAG = "protobuf";

	public static void log(String message) {
		BaseCloudcheckLogger.debug(TAG, message);
	}

	public static void log(Throwable t) {
		BaseCloudcheckLogger.error(TAG, "", t);
	}
}
