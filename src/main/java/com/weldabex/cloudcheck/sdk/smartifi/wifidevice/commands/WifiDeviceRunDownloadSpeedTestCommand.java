/*
 * Runs a download speed test through the shared WifiDeviceManager, using a URL, a duration and a
 * multi-stream flag fixed when the command is constructed. The result is returned in a
 * RunDownloadSpeedTestResponse. The test runs inside one background step that sets the inherited
 * mState and mExtraData fields. A null result still finishes in STATE_DONE with code 0. A thrown
 * Throwable finishes in STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunDownloadSpeedTestResponse;

/**
 * Command for triggering run download speed test action in a Wifi device.<br/><br/>
 * Extra response data: {@link RunDownloadSpeedTestResponse}
 */
public class WifiDeviceRunDownloadSpeedTestCommand extends SDKAsyncCommand<RunDownloadSpeedTestResponse> {
    /**
     * The test parameters are final, so every execution of one command instance repeats the same
     * test. They are passed to the manager unchanged, with no validation here.
     */
    private final String mUrl;
    private final int mTestDuration;
    /**
     * Passed straight through as the manager's multi-stream choice.
     */
    private final boolean mMultiStream;

    public WifiDeviceRunDownloadSpeedTestCommand(Context context, String url, int testDuration, boolean multiStream) {
        super(context);
        mUrl = url;
        mTestDuration = testDuration;
        mMultiStream = multiStream;
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceRunDownloadSpeedTestCommand Step " + currentStep);
        // Creating the response before the call means both the null branch and the catch block
        // always have an object on which to set code 0.
        mExtraData = new RunDownloadSpeedTestResponse();
        try {
            DownloadSpeedTestResult result = WifiDeviceManager.getSharedInstance().runDownloadSpeedTest(mUrl, mTestDuration, mMultiStream);
            // Code 1 comes with a result; a null result leaves only code 0.
            if (result != null) {
                mExtraData .setData(result);
                mExtraData .setCode(1);
            } else {
                mExtraData .setCode(0);
                BaseCloudcheckLogger.debug("Unable to run Download speed test, DownloadSpeedTestResult is null");
            }
            // Set in both branches, so a test that produced no result is signalled by code 0
            // alone.
            mState = ActionController.State.STATE_DONE;
        }
        catch (Throwable deException){
            // Any Throwable from the test, errors included, is caught and logged here and ends in
            // STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to run Download speed test | " + deException.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceRunDownloadSpeedTestCommand Step " + currentStep);
    }



    @Override
    protected MonitoredAction getAction() {

        return MonitoredAction.ACTION_WIFIDEVICE_RUN_DOWNLOAD_SPEED_TEST;
    }

    @Override
    public int getStepsToExecute() {
        // The whole speed test blocks within this single step.
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}
