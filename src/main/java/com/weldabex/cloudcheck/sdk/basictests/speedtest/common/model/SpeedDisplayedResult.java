/*
 * Wraps a displayed download speed and a displayed upload speed into the JSON layout
 * agentDownloadTests and agentUploadTests. Each is an array holding one object with the speed
 * value. The constructor builds that layout and the getters read the value back from the first
 * element.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpeedDisplayedResult
{
    private static final String DISPLAYED_DOWNLOAD_SPEED = "displayedDownloadSpeed";
    private static final String DISPLAYED_UPLOAD_SPEED = "displayedUploadSpeed";
    @SerializedName("agentDownloadTests")
    private ArrayList<JsonObject> mDownloadSpeedTestResult = new ArrayList<JsonObject>();
    @SerializedName("agentUploadTests")
    private ArrayList<JsonObject> mUploadSpeedTestResult = new ArrayList<JsonObject>();

    /**
     * A negative speed leaves its list empty, so Gson writes an empty array and the matching
     * getter throws IndexOutOfBoundsException. Zero and above are stored.
     */
    public SpeedDisplayedResult(int displayedDownloadSpeed, int displayedUploadSpeed)
    {
        if (displayedDownloadSpeed >= 0)
        {
            JsonObject displayedDownload = new JsonObject();
            displayedDownload.addProperty(DISPLAYED_DOWNLOAD_SPEED, displayedDownloadSpeed);
            mDownloadSpeedTestResult.add(displayedDownload);
        }
        if (displayedUploadSpeed >= 0)
        {
            JsonObject displayedUpload = new JsonObject();
            displayedUpload.addProperty(DISPLAYED_UPLOAD_SPEED, displayedUploadSpeed);
            mUploadSpeedTestResult.add(displayedUpload);
        }
    }

    public int getDownloadSpeedTestResult()
    {
        return mDownloadSpeedTestResult.get(0).get(DISPLAYED_DOWNLOAD_SPEED).getAsInt();
    }

    public int getUploadSpeedTestResult()
    {
        return mUploadSpeedTestResult.get(0).get(DISPLAYED_UPLOAD_SPEED).getAsInt();
    }
}
