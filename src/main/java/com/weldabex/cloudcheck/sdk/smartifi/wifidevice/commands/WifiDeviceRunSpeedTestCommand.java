/*
 * Starts a combined speed test on the Wifi device via the shared WifiDeviceManager, with a URL and
 * a test duration set at construction. The result comes back as a RunSpeedTestResponse. One
 * background step does the work and reports through the inherited mExtraData and mState fields. A
 * missing result gives STATE_DONE with code 0, and only a thrown Throwable leads to STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunSpeedTestResponse;

/**
 * Command for triggering run speed test action in a Wifi device.<br/><br/>
 * Extra response data: {@link RunSpeedTestResponse}
 */
public class WifiDeviceRunSpeedTestCommand extends SDKAsyncCommand<RunSpeedTestResponse> {
    /**
     * Both parameters are final and reach runSpeedTest unchanged, so rerunning the same instance
     * repeats the identical test.
     */
    private final String mUrl;
    private final int mTestDuration;

    public WifiDeviceRunSpeedTestCommand(Context context, String url, int testDuration) {
        super(context);
        mUrl = url;
        mTestDuration = testDuration;
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceRunSpeedTestCommand Step " + currentStep);
        // A new response is assigned before the call, so the null and failure paths always have an
        // object on which to set code 0.
        mExtraData = new RunSpeedTestResponse();
        try {
            SpeedTestResult result = WifiDeviceManager.getSharedInstance().runSpeedTest(mUrl, mTestDuration);
            // Code 1 is paired with the attached result; when the result is null, the data stays
            // unset and the code is 0.
            if (result != null) {
                mExtraData.setData(result);
                mExtraData.setCode(1);
            } else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to run speed test");
            }
            // Reached for found and missing results alike, so the code, not the state, shows
            // whether data exists.
            mState = ActionController.State.STATE_DONE;
        }
        catch (Throwable deException){
            // The catch covers errors as well as exceptions and turns them into code 0 with
            // STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to run speed test | " + deException.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceRunSpeedTestCommand Step " + currentStep);
    }



    @Override
    protected MonitoredAction getAction() {

        return MonitoredAction.ACTION_WIFIDEVICE_RUN_SPEED_TEST;
    }

    @Override
    public int getStepsToExecute() {
        // The test runs to completion inside one step.
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}
