/*
 * Download variant of the multisession diagnostic. It supplies a download tester for each session
 * index and writes the computed top speed and client samples into the download fields of the
 * result. testURLs and clientSpeedSamples are inherited state, which this class only reads.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.IDownloadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;

public class MultisessionDownloadDiagnostic extends BaseMultisessionDiagnostic implements IDownloadDiagnostic {

	private static final String TAG = MultisessionDownloadDiagnostic.class.getSimpleName();

	protected BaseMultisessionTester createTester(int index, int duration) {
		
		// The index selects the session URL that was prepared for that session.
		return new MultisessionDownloadTester(testURLs[index], duration);
	}

	public void execute(String[] urls, int duration, SpeedTestResult result) throws DiagnosticException {
		super.execute(urls, duration, result);
	}

	protected String getTag() {
		return TAG;
	}

	protected void setComputedSpeed(double maxSpeed, SpeedTestResult result) {
		// maxSpeed is stored as the download speed, next to the per-sample list gathered across
		// sessions.
		result.setDsSpeed(maxSpeed);
		result.setClientDsSpeedSamples(clientSpeedSamples);
	}

	public void execute(String[] urls, int duration, int downloadTargetDuration, int repeats, int repeatSleep, SpeedTestResult result)
			throws DiagnosticException {

		// downloadTargetDuration, repeats and repeatSleep are accepted but not forwarded. Only
		// urls, duration and result reach the shared run.
		execute(urls, duration, result);

	}

}
