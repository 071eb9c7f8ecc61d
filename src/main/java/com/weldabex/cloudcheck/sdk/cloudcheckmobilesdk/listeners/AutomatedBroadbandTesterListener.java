package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners;

public interface AutomatedBroadbandTesterListener {

	/**
	 * notify automatic broadband tests progress
	 * 
	 * @param progress
	 */
	public void onProgress(int progress);

	/**
	 * notify upon completion / failure of automatic broadband tests
	 * 
	 * @param jsonResults
	 */
	public void onCompletedTests(String jsonResults);

	/**
	 * Failures may also come through onCompletedTests, as its comment notes.
	 */
	public void onError(Exception exception);

}
