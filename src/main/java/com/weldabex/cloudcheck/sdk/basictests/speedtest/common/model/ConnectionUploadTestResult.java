/*
 * Pairs a diagnostics result with one upload test result for Gson. The upload test is stored
 * directly rather than in a list, so agentUploadTests is written as a single JSON object where the
 * agent result writes an array.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ConnectionUploadTestResult {

    @SerializedName("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @SerializedName("agentUploadTests")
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
