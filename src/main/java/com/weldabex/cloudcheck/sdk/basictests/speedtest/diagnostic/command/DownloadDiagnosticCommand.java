/*
 * Runs the download step of a broadband test. It takes the URL list and duration from the first
 * bundle, refuses an empty list, and lets a fresh multisession diagnostic fill a new result, which
 * it returns.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command;

import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.IDownloadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession.MultisessionDownloadDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticRequestParams.BroadbandDiagnosticParams;

/**
 * Runs the multisession download test over the bundle's URLS_TO_USE (one stream each) for
 * DS_TEST_DURATION_MS and returns its result.
 */
public class DownloadDiagnosticCommand implements Command<Bundle, SpeedTestResult> {

	@Override
	public SpeedTestResult execute(Bundle... params) throws DiagnosticException {
		// Only the first bundle is read. A call with no bundle throws
		// ArrayIndexOutOfBoundsException, and a null bundle throws NullPointerException, rather
		// than a DiagnosticException.
		Bundle bundle = params[0];
		String[] urls = (String[]) bundle.getSerializable(BroadbandDiagnosticParams.URLS_TO_USE);
		if (urls == null || urls.length == 0) {
			throw new DiagnosticException("No test server to download from");
		}
		SpeedTestResult result = new SpeedTestResult();
		IDownloadDiagnostic diagnostic = new MultisessionDownloadDiagnostic();
		// A missing DS_TEST_DURATION_MS reads as 0 from getInt and is passed on unchanged.
		diagnostic.execute(urls, bundle.getInt(BroadbandDiagnosticParams.DS_TEST_DURATION_MS), result);
		return result;
	}
}
