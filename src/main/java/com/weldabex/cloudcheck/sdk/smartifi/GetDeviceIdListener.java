package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 */
public interface GetDeviceIdListener extends SmartifiListener {

	/**
	 * Successfully retrieved current device ID.
	 *
	 * @param deviceId Smartifi device unique identifier
	 */
	void onSuccess(String deviceId);
}
