/*
 * Retrieves the most recent upload speed test result from the shared WifiDeviceManager and returns
 * it in a RunUploadSpeedTestResponse without running a new test. In the single background step,
 * the inherited mExtraData field always receives a new response first, and then the inherited
 * mState is set. A null result is reported as STATE_DONE with code 0. Any Throwable is reported as
 * STATE_ERROR with code 0.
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
 * Command for triggering Get last upload speed test result action in a Wifi device.<br/><br/>
 * Extra response data: {@link RunUploadSpeedTestResponse}
 */
public class WifiDeviceGetLastUploadSpeedTestResultCommand extends SDKAsyncCommand<RunUploadSpeedTestResponse> {

    public WifiDeviceGetLastUploadSpeedTestResultCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceGetLastUploadSpeedTestResultCommand Step " + currentStep);
        // Creating the response up front guarantees the catch block has a non-null object to mark
        // with code 0.
        mExtraData = new RunUploadSpeedTestResponse();
        try {
            UploadSpeedTestResult result = WifiDeviceManager.getSharedInstance().getLastUploadSpeedTestResult();
            // Code 1 appears only together with attached data; when the result is null, only code
            // 0 is set.
            if (result != null) {
                mExtraData.setData(result);
                mExtraData.setCode(1);
            } else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to get last upload speed result");
            }
            // STATE_DONE here covers both the found and not-found cases, and the code tells them
            // apart.
            mState = ActionController.State.STATE_DONE;
        } catch (Throwable deException) {
            // Errors as well as exceptions are caught, logged with their message, and end the step
            // in STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to get last upload speed result | " + deException.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceGetLastUploadSpeedTestResultCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_LAST_UPLOAD_SPEED_TEST_RESULT;
    }

    @Override
    public int getStepsToExecute() {
        // A single step is enough.
        return 1;
    }

    @Override
    public void prepareExecution() {

    }
}
