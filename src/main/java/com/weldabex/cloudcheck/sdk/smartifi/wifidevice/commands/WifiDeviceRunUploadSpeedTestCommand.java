/*
 * Runs an upload speed test on the Wi-Fi device as a one-step asynchronous command and reports the
 * outcome through the inherited mExtraData and mState fields. The URL, duration and multi-stream
 * flag given to the constructor are passed unchanged to WifiDeviceManager.runUploadSpeedTest when
 * the step executes. A non-null result is stored with code 1, which
 * RunUploadSpeedTestResponse.isSuccess treats as success. A null result or a thrown error leaves
 * code 0.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunUploadSpeedTestResponse;

/**
 * Command Run "Upload Speed" Test Asynchronous Command
 *
 */
public class WifiDeviceRunUploadSpeedTestCommand extends SDKAsyncCommand<RunUploadSpeedTestResponse> {
    /**
     * Test parameters are fixed at construction, so one command instance always runs the same
     * test.
     */
    private final String mUrl;
    private final int mTestDuration;
    private final boolean mMultiStream;

    public WifiDeviceRunUploadSpeedTestCommand(Context context, String url, int testDuration, boolean multiStream) {
        super(context);
        mUrl = url;
        mTestDuration = testDuration;
        mMultiStream = multiStream;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_RUN_UPLOAD_SPEED_TEST;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ " + WifiDeviceRunUploadSpeedTestCommand.class.getSimpleName() + " Step " + step);
        // A fresh response is built on every step call, so nothing from an earlier run survives;
        // its code reads 0 until set below.
        mExtraData = new RunUploadSpeedTestResponse();
        try {
            UploadSpeedTestResult speed = WifiDeviceManager.getSharedInstance().runUploadSpeedTest(mUrl, mTestDuration, mMultiStream);
            if (speed != null) {
                mExtraData.setData(speed);
                mExtraData.setCode(1);
            }
            else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to run Upload speed test");
            }
            // A null result still ends in STATE_DONE rather than STATE_ERROR, so callers must read
            // the response code to tell a measured result from an empty one.
            mState = ActionController.State.STATE_DONE;
        }
        catch (Throwable t) {
            // Catching Throwable means even runtime errors end the command in STATE_ERROR instead
            // of propagating out of this method; a null message prints as "null".
            BaseCloudcheckLogger.error("Unable to run Upload speed test | " + t.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- " + WifiDeviceRunUploadSpeedTestCommand.class.getSimpleName() + " Step " + step);
    }

    /**
     * A single step, so the step index passed to executeStepInBackground appears only in its log
     * lines.
     */
    @Override
    public int getStepsToExecute() {
        return 1;
    }
}
