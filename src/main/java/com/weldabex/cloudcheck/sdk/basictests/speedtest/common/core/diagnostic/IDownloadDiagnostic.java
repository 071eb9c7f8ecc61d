package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;

/**
 * Measures the download speed from the given URLs for durationMs and fills the result.
 */
public interface IDownloadDiagnostic {

	void execute(String[] urls, int durationMs, SpeedTestResult result) throws DiagnosticException;
}
