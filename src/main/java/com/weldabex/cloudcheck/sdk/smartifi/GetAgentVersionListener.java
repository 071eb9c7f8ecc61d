package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 */
public interface GetAgentVersionListener extends SmartifiListener {

	/**
	 * @param version Current agent version
	 */
	void onSuccess(String version);
}
