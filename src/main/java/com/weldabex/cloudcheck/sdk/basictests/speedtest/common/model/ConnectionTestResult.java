package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

/**
 * Has no setters, so its three parts are fixed once constructed; any of them may be null.
 */
public class ConnectionTestResult {

    @c_2("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @c_2("speedTestResult")
    private SpeedTestResult mSpeedTestResult;
    @c_2("pingResult")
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
