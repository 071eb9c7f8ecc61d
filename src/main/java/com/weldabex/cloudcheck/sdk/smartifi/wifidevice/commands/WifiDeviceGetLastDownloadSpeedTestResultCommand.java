/*
 * Reads the most recent download speed test result held by the shared WifiDeviceManager and
 * returns it in a RunDownloadSpeedTestResponse. This runs no new test. The single background step
 * sets the inherited mState and mExtraData fields. Unlike the id and version queries, a missing
 * result is not an error: it ends in STATE_DONE with code 0. Only a thrown Throwable gives
 * STATE_ERROR.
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
 * Command for triggering Get last download speed test result action in a Wifi device.<br/><br/>
 * Extra response data: {@link RunDownloadSpeedTestResponse}
 */
public class WifiDeviceGetLastDownloadSpeedTestResultCommand extends SDKAsyncCommand<RunDownloadSpeedTestResponse> {

    public WifiDeviceGetLastDownloadSpeedTestResultCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceGetLastDownloadSpeedTestResultCommand Step " + currentStep);
        // The response is created before the try block, so the catch block can set its code
        // without a null check and no earlier value survives.
        mExtraData = new RunDownloadSpeedTestResponse();
        try {
            DownloadSpeedTestResult result = WifiDeviceManager.getSharedInstance().getLastDownloadSpeedTestResult();
            // A non-null result is attached with code 1; null leaves the data unset with code 0.
            if (result != null) {
                mExtraData.setData(result);
                mExtraData.setCode(1);
            } else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to get last Download speed result");
            }
            // This is reached for both outcomes of the null check, so callers must look at the
            // code, not the state, to know whether a result exists.
            mState = ActionController.State.STATE_DONE;
        } catch (Throwable deException) {
            // Any Throwable from the manager is caught and logged here, giving code 0 and
            // STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to get last Download speed result | " + deException.getMessage());
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceGetLastDownloadSpeedTestResultCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_LAST_DOWNLOAD_SPEED_TEST_RESULT;
    }

    @Override
    public int getStepsToExecute() {
        // The step count is one.
        return 1;
    }

    @Override
    public void prepareExecution() {

    }
}
