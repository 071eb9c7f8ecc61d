/*
 * Groups a diagnostics result, a speed test result and gateway ping results for Gson under the
 * keys diagnosticsResult, speedTestResult and pingResult. The constructor fixes all three, and the
 * class offers no setter to replace them.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ConnectionTestResult {

    @SerializedName("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @SerializedName("speedTestResult")
    private SpeedTestResult mSpeedTestResult;
    @SerializedName("pingResult")
    private GatewayPingResults mPingResults;

    public ConnectionTestResult(BasicDiagnosticResult diagnosticResult, SpeedTestResult speedTestResult, GatewayPingResults pingResults) {
        mDiagnosticResult = diagnosticResult;
        mSpeedTestResult = speedTestResult;
        mPingResults = pingResults;
    }

    public BasicDiagnosticResult getDiagnosticResult() {
        return mDiagnosticResult;
    }

    public GatewayPingResults getPingResults() {
        return mPingResults;
    }

    public SpeedTestResult getSpeedTestResult() {
        return mSpeedTestResult;
    }
}
