package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners;

public interface AutomatedWifiTesterListener {

	/**
	 * notify automatic WiFi tests progress
	 * 
	 * @param progress
	 */
	public void onProgress(int progress);

	/**
	 * notify upon completion / failure of automatic WiFi tests
	 * 
	 * @param jsonResults
	 */
	public void onCompletedTests(String jsonResults);

	/**
	 * Failures may also come through onCompletedTests, as its comment notes.
	 */
	public void onError(Exception exception);

}
