package com.weldabex.cloudcheck.sdk.smartifi.listeners;

/**
 * Callbacks for an automated test run: progress updates, the final result as a JSON string, or an
 * error. Unlike the other listeners here, it does not extend SmartifiListener.
 */
public interface AutomatedSmartifiTesterListener {

	/**
	 * Triggered on test progress.
	 * 
	 * @param progress
	 */
	void onProgress(int progress);

	/**
	 * Triggered when completed tests.
	 * 
	 * @param smartifiJsonResult
	 */
	void onCompletedTests(String smartifiJsonResult);

	/**
	 * Triggered when error occurs.
	 * 
	 * @param e
	 *            the exception
	 */
	void onError(Exception e);
}
