/*
 * Runs the upload step after the download. It reads the URL list and duration from the first
 * bundle and refuses an empty list. A fresh multisession diagnostic then adds its figures to the
 * result passed in at construction, and that same object is returned.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command;

import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.IUploadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession.MultisessionUploadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticRequestParams.BroadbandDiagnosticParams;

/**
 * Runs the multisession upload test to the bundle's URLS_TO_USE for US_TEST_DURATION_MS, filling
 * the result given at construction (the download's), and returns it.
 */
public class UploadDiagnosticCommand implements Command<Bundle, SpeedTestResult> {

	/**
	 * Shared with the caller, so the download and upload figures end up in one result; the command
	 * never replaces it.
	 */
	private final SpeedTestResult mSpeedResult;

	public UploadDiagnosticCommand(SpeedTestResult speedResult) {
		mSpeedResult = speedResult;
	}

	@Override
	public SpeedTestResult execute(Bundle... params) throws DiagnosticException {
		Bundle bundle = params[0];
		String[] urls = (String[]) bundle.getSerializable(BroadbandDiagnosticParams.URLS_TO_USE);
		if (urls == null || urls.length == 0) {
			throw new DiagnosticException("No test server to upload to");
		}
		IUploadDiagnostic diagnostic = new MultisessionUploadDiagnostic();
		// A missing US_TEST_DURATION_MS reads as 0 and is passed on as is.
		diagnostic.execute(urls, bundle.getInt(BroadbandDiagnosticParams.US_TEST_DURATION_MS), mSpeedResult);
		return mSpeedResult;
	}
}
