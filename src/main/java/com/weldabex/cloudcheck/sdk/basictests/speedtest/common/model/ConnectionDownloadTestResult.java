/*
 * Pairs diagnostics with one download test held in a one-element list, so Gson writes
 * agentDownloadTests as an array.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionDownloadTestResult {

    @SerializedName("agentDownloadTests")
    private ArrayList<DownloadSpeedTestResult> mDownloadSpeedTestResult;
    @SerializedName("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;

    public ConnectionDownloadTestResult(BasicDiagnosticResult diagnosticResult, DownloadSpeedTestResult downloadSpeedTestResult) {
        mDiagnosticResult = diagnosticResult;
        mDownloadSpeedTestResult = new ArrayList<>();
        mDownloadSpeedTestResult.add(downloadSpeedTestResult);
    }

    public BasicDiagnosticResult getDiagnosticResult() {
        return mDiagnosticResult;
    }

    /**
     * Reads index 0, so an empty list from JSON throws IndexOutOfBoundsException.
     */
    public DownloadSpeedTestResult getSpeedTestResult() {
        return mDownloadSpeedTestResult.get(0);
    }
}
