package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 * <p/>
 */
public interface SpeedTestListener extends SmartifiListener {

	/**
	 * Called with the result of a speed test.
	 * @param result SpeedTestResult
	 */
	void onSpeedResult(SpeedTestResult result);

	/**
	 * Called when a running test is cancelled. The automated tester writes its summary and closes
	 * its file here.
	 */
	void onSpeedTestCancelled();
}
