/*
 * Bundles one diagnostics result with one download and one upload test result for Gson. Each test
 * is wrapped in a single-element list so the JSON carries agentDownloadTests and agentUploadTests
 * as arrays, and the getters unwrap element 0.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionAgentTestResult {

    @SerializedName("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @SerializedName("agentDownloadTests")
    private ArrayList<DownloadSpeedTestResult> mDownloadSpeedTestResult;
    @SerializedName("agentUploadTests")
    private ArrayList<UploadSpeedTestResult> mUploadSpeedTestResult;

    /**
     * Each list gets exactly one element, and a null argument is stored as that element and later
     * returned as null.
     */
    public ConnectionAgentTestResult(BasicDiagnosticResult diagnosticResult, DownloadSpeedTestResult downloadSpeedTestResult, UploadSpeedTestResult uploadSpeedTestResult) {
        mDiagnosticResult = diagnosticResult;
        mDownloadSpeedTestResult = new ArrayList<>();
        mDownloadSpeedTestResult.add(downloadSpeedTestResult);
        mUploadSpeedTestResult = new ArrayList<>();
        mUploadSpeedTestResult.add(uploadSpeedTestResult);
    }

    public BasicDiagnosticResult getDiagnosticResult() {
        return mDiagnosticResult;
    }

    /**
     * If the list came from JSON as an empty array, get(0) throws IndexOutOfBoundsException.
     */
    public DownloadSpeedTestResult getDownloadSpeedTestResult() {
        return mDownloadSpeedTestResult.get(0);
    }

    public UploadSpeedTestResult getUploadSpeedTestResult() {
        return mUploadSpeedTestResult.get(0);
    }
}
