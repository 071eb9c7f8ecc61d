/*
 * Runs the home-network speed diagnostic as a command: execute passes the held PingResult, result
 * object and Context to the first WifiDiagnostic, calls done on it, and then returns the filled
 * HomeNetworkDiagnosticResult.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;

public class NetworkSpeedDiagnosticCommand
		implements
		Command<WifiDiagnostic, HomeNetworkDiagnosticResult> {

	private PingResult mPingResult;

	private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;

	private Context mContext;

	/**
	 * This constructor sets no Context, so mContext stays null and is passed to the diagnostic as
	 * null.
	 */
	public NetworkSpeedDiagnosticCommand(
			PingResult pingResult,
			HomeNetworkDiagnosticResult homeNetworkDiagnosticResult) {
		this.mPingResult = pingResult;
		this.mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
	}

	/**
	 * Creates a fresh HomeNetworkDiagnosticResult, which execute fills and returns.
	 */
	public NetworkSpeedDiagnosticCommand(
			PingResult pingResult, Context context) {
		this.mPingResult = pingResult;
		this.mHomeNetworkDiagnosticResult = new HomeNetworkDiagnosticResult();
		this.mContext = context;

	}

	@Override
	public HomeNetworkDiagnosticResult execute(WifiDiagnostic... params)
			throws DiagnosticException {
		final WifiDiagnostic wifiDiagnostic = params != null ? params[0] : null;
		wifiDiagnostic.executeNetworkSpeedDiagnostic(mPingResult, mHomeNetworkDiagnosticResult, mContext);
		// done is called only after the diagnostic returns normally; if it throws
		// DiagnosticException, done is skipped.
		wifiDiagnostic.done();
		return mHomeNetworkDiagnosticResult;
	}

}
