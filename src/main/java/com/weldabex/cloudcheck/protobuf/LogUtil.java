package com.weldabex.cloudcheck.protobuf;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

/**
 * Log lines of the agent client, written through the SDK's logger.
 */
public class LogUtil {

	private static final String TAG = "protobuf";

	/**
	 * Set by the smartifi SDK's logging level; when false nothing is logged.
	 */
	public static boolean LOG_ENABLED = true;

	public static void log(String message) {
		if (LOG_ENABLED)
			BaseCloudcheckLogger.debug(TAG, message);
	}

	public static void log(Throwable t) {
		if (LOG_ENABLED)
			BaseCloudcheckLogger.error(TAG, "", t);
	}
}
