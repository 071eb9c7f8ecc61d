package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import e3.o_2;

import f3.c_2;

import java.util.ArrayList;

public class SpeedDisplayedResult
{
    private static final String DISPLAYED_DOWNLOAD_SPEED = "displayedDownloadSpeed";
    private static final String DISPLAYED_UPLOAD_SPEED = "displayedUploadSpeed";
    @c_2("agentDownloadTests")
    private ArrayList<o_2> mDownloadSpeedTestResult = new ArrayList<o_2>();
    @c_2("agentUploadTests")
    private ArrayList<o_2> mUploadSpeedTestResult = new ArrayList<o_2>();

    /**
     * A negative speed is left out, and its list then stays empty.
     */
    public SpeedDisplayedResult(int displayedDownloadSpeed, int displayedUploadSpeed)
    {
        if (displayedDownloadSpeed >= 0)
        {
            o_2 displayedDownload = new o_2();
            displayedDownload.v(DISPLAYED_DOWNLOAD_SPEED, displayedDownloadSpeed);
            mDownloadSpeedTestResult.add(displayedDownload);
        }
        if (displayedUploadSpeed >= 0)
        {
            o_2 displayedUpload = new o_2();
            displayedUpload.v(DISPLAYED_UPLOAD_SPEED, displayedUploadSpeed);
            mUploadSpeedTestResult.add(displayedUpload);
        }
    }

    /**
     * Reads the first entry only. If the download speed passed in was negative, the list is empty
     * and get(0) throws IndexOutOfBoundsException.
     */
    public int getDownloadSpeedTestResult()
    {
        return mDownloadSpeedTestResult.get(0).y(DISPLAYED_DOWNLOAD_SPEED).d();
    }

    public int getUploadSpeedTestResult()
    {
        return mUploadSpeedTestResult.get(0).y(DISPLAYED_UPLOAD_SPEED).d();
    }
}
