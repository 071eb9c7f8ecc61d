/*
 * Holds the diagnostics part of a test report as Gson reads or writes it: home network check and
 * diagnostic results, an array of ping results and two IP address strings. Each accessor returns
 * or replaces the stored reference directly. The connection result classes embed it under their
 * diagnosticsResult key.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class BasicDiagnosticResult {

    @SerializedName("homeNetworkCheckResult")
    private HomeNetworkCheckResult mHomeNetworkCheckResult;
    @SerializedName("homeNetworkDiagnosticsResult")
    private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
    /**
     * The array is stored and returned as given, so a caller's later changes to it are seen
     * through this object. It stays null when the JSON has no pingResults key.
     */
    @SerializedName("pingResults")
    private PingResult[] mPingResults;
    @SerializedName("possibleApIp")
    private String mPossibleApIp;
    @SerializedName("secondHopIp")
    private String mSecondHopIp;

    public HomeNetworkCheckResult getHomeNetworkCheckResult() {
        return mHomeNetworkCheckResult;
    }

    public HomeNetworkDiagnosticResult getHomeNetworkDiagnosticResult() {
        return mHomeNetworkDiagnosticResult;
    }

    public PingResult[] getPingResults() {
        return mPingResults;
    }

    public String getPossibleApIp() {
        return mPossibleApIp;
    }

    public String getSecondHopIp() {
        return mSecondHopIp;
    }

    public void setHomeNetworkCheckResult(HomeNetworkCheckResult homeNetworkCheckResult) {
        mHomeNetworkCheckResult = homeNetworkCheckResult;
    }

    public void setHomeNetworkDiagnosticResult(HomeNetworkDiagnosticResult homeNetworkDiagnosticResult) {
        mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
    }

    public void setPingResults(PingResult[] pingResults) {
        mPingResults = pingResults;
    }

    public void setPossibleApIp(String possibleApIp) {
        mPossibleApIp = possibleApIp;
    }

    public void setSecondHopIp(String secondHopIp) {
        mSecondHopIp = secondHopIp;
    }
}
