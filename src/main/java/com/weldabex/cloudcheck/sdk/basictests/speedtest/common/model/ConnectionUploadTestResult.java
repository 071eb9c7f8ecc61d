package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

/**
 * Unlike ConnectionAgentTestResult, which keeps upload results in a one-element list under the
 * same "agentUploadTests" name, this holds the result directly.
 */
public class ConnectionUploadTestResult {

    @c_2("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @c_2("agentUploadTests")
    private UploadSpeedTestResult mUploadSpeedTestResult;

    public ConnectionUploadTestResult(BasicDiagnosticResult diagnosticResult, UploadSpeedTestResult uploadSpeedTestResult) {
        mDiagnosticResult = diagnosticResult;
        mUploadSpeedTestResult = uploadSpeedTestResult;
    }

    public BasicDiagnosticResult getDiagnosticResult() {
        return mDiagnosticResult;
    }

    public UploadSpeedTestResult getUploadSpeedTestResult() {
        return mUploadSpeedTestResult;
    }
}
