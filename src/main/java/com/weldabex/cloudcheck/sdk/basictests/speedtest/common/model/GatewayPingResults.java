/*
 * Collects gateway ping samples in three lists, baseline, download and upload, which Gson writes
 * under those keys. The lists start empty, so the add methods work on a new object without setup,
 * and a null result is appended as a null element.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GatewayPingResults implements Serializable {

    @SerializedName("baseline")
    private List<GatewayPingResult> mBaselinePingResults = new ArrayList<>();
    @SerializedName("download")
    private List<GatewayPingResult> mDownloadPingResults = new ArrayList<>();
    @SerializedName("upload")
    private List<GatewayPingResult> mUploadPingResults = new ArrayList<>();

    public void addBaselineResult(GatewayPingResult result) {
        mBaselinePingResults.add(result);
    }

    public void addDownloadResult(GatewayPingResult result) {
        mDownloadPingResults.add(result);
    }

    public void addUploadResult(GatewayPingResult result) {
        mUploadPingResults.add(result);
    }
}
