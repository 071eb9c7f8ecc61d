/*
 * Returns the last combined speed test result stored by the shared WifiDeviceManager, wrapped in a
 * RunSpeedTestResponse. No test is started. The one background step fills the inherited mExtraData
 * and mState fields. A null result still yields STATE_DONE with code 0. STATE_ERROR appears only
 * when a Throwable is thrown.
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
 * Command for triggering Get last speed test result action in a Wifi device.<br/><br/>
 * Extra response data: {@link RunSpeedTestResponse}
 */
public class WifiDeviceGetLastSpeedTestResultCommand extends SDKAsyncCommand<RunSpeedTestResponse> {

    public WifiDeviceGetLastSpeedTestResultCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceGetLastSpeedTestResultCommand Step " + currentStep);
        // A fresh response is made on every run before anything can fail, so every outcome,
        // including the catch path, reports through this object.
        mExtraData = new RunSpeedTestResponse();
        try {
            SpeedTestResult result = WifiDeviceManager.getSharedInstance().getLastSpeedTestResult();
            // Code 1 is set together with the result, and code 0 when the manager has none.
            if (result != null)
            {
                mExtraData.setData(result);
                mExtraData.setCode(1);
            } else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to get last speed result");
            }
            // Both branches end in STATE_DONE, so an absent result is told apart only by code 0.
            mState = ActionController.State.STATE_DONE;
        } catch (Throwable deException) {
            // Catching Throwable keeps failures inside the step; they become code 0 plus
            // STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to get last speed result | " + deException.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceGetLastSpeedTestResultCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_LAST_SPEED_TEST_RESULT;
    }

    @Override
    public int getStepsToExecute() {
        // Everything happens in one step.
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}
