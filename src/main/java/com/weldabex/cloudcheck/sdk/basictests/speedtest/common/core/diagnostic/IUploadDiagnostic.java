package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;

/**
 * Measures the upload speed to the given URLs for durationMs and fills the result.
 */
public interface IUploadDiagnostic {

	void execute(String[] urls, int durationMs, SpeedTestResult result) throws DiagnosticException;
}
