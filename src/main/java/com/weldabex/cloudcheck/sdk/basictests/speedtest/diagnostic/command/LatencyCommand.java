/*
 * Runs the latency check as a command: execute gives the held PingResult and Context to the first
 * WifiDiagnostic argument, which fills the result, and then returns that same PingResult.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;

public class LatencyCommand implements Command<WifiDiagnostic, PingResult> {
	private PingResult mPingResult;

	private Context mContext;

	public LatencyCommand(Context context) {
		this(new PingResult(), context);
	}

	public LatencyCommand(PingResult pingResult, Context context) {
		this.mPingResult = pingResult;
		this.mContext = context;
	}

	@Override
	public PingResult execute(WifiDiagnostic... params)
			throws DiagnosticException {
		// Only the first diagnostic argument is used; any others are ignored.
		WifiDiagnostic wifiDiagnostic = params != null ? params[0] : null;
		wifiDiagnostic.executeLatencyDiagnostic(mPingResult, mContext);
		// Returns the instance from the constructor, so a caller that passed its own PingResult
		// can also read the results there.
		return mPingResult;
	}

}
