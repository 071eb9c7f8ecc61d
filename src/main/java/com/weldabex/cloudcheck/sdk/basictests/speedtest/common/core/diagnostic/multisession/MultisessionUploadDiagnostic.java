/*
 * Upload variant of the multisession diagnostic. init prepares a result URL for each test URL, and
 * createTester pairs the two by session index. createTester reads resultURLs, so it relies on init
 * having run first. The computed top speed and client samples go into the upload fields of the
 * result.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.IUploadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;

import java.net.URL;
import java.util.Locale;

public class MultisessionUploadDiagnostic extends BaseMultisessionDiagnostic implements IUploadDiagnostic {

	private static final String TAG = MultisessionUploadDiagnostic.class.getSimpleName();

	protected BaseMultisessionTester createTester(int index, int duration) {

		// Each tester receives both its upload target and the URL it queries for the server's
		// measurements afterwards.
		return new MultisessionUploadTester(testURLs[index], resultURLs[index], duration);
	}

	private URL[] resultURLs;

	public void execute(String[] urls, int duration, SpeedTestResult result) throws DiagnosticException {
		super.execute(urls, duration, result);

	}

	protected String getTag() {
		return TAG;
	}

	@Override
	protected void init(String[] urls, int duration, SpeedTestResult result) throws DiagnosticException {
		super.init(urls, duration, result);
		// Result URLs go through the same createUrls helper as the test URLs, but with a formatter
		// that appends the measurement query.
		resultURLs = createUrls(urls, new UrlFormatter() {

			@Override
			public String format(String url, int session) {
				// The result URL is always built for session 0
				String baseUrl = String.format(Locale.US, url, 0);
				// Example: a template ending in "session=%d" becomes
				// "session=0&method=getServerMeasurements".
				return String.format("%s&method=getServerMeasurements", baseUrl);
			}
		});
	}

	protected void setComputedSpeed(double maxSpeed, SpeedTestResult result) {
		result.setUsSpeed(maxSpeed);

		result.setClientUsSpeedSamples(clientSpeedSamples);
	}

	/**
	 * uploadTargetDuration and repeats are accepted but not forwarded.
	 */
	public void execute(String[] urls, long duration, int uploadTargetDuration, int repeats, SpeedTestResult result) throws DiagnosticException {

		execute(urls, duration, result);

	}

}
