package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.WiFiDiagnosticBuilder;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticRequestParams.LatencyDiagnosticParams;

/**
 * Builds the WifiDiagnostic from the bundle's PERIOD, DATA_LENGTH, PORT_TO_USE and ITERATIONS;
 * the builder's defaults stand for any that are missing.
 */
public class BuildWifiDiagnosticCommand implements Command<Bundle, WifiDiagnostic> {

	/**
	 * The context is not needed to build; the diagnostic gets it when it runs.
	 */
	public BuildWifiDiagnosticCommand(Context context) {
	}

	@Override
	public WifiDiagnostic execute(Bundle... params) throws DiagnosticException {
		Bundle bundle = params != null && params.length > 0 && params[0] != null ? params[0] : new Bundle();
		WiFiDiagnosticBuilder builder = new WiFiDiagnosticBuilder();
		return builder
				.setPeriod(bundle.getInt(LatencyDiagnosticParams.PERIOD, builder.getPeriod()))
				.setDataLength(bundle.getInt(LatencyDiagnosticParams.DATA_LENGTH, builder.getDataLength()))
				.setPort(bundle.getInt(LatencyDiagnosticParams.PORT_TO_USE, builder.getPort()))
				.setIterations(bundle.getInt(LatencyDiagnosticParams.ITERATIONS, builder.getIterations()))
				.build();
	}
}
