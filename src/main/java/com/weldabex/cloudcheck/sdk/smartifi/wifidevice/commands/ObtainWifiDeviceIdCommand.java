/*
 * Asks the shared WifiDeviceManager for the Wifi device's id and returns it as a
 * GetWifiDeviceIdResponse. The whole job runs in one background step. executeStepInBackground
 * records success or failure in the inherited mState and puts any result in mExtraData. getAction
 * identifies the run as ACTION_WIFIDEVICE_GET_ID. Both a null id and a thrown Throwable end in
 * STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;

/**
 * Command for triggering obtain device id action in a Wifi device.<br/><br/>
 * Extra response data: {@link GetWifiDeviceIdResponse}
 */
public class ObtainWifiDeviceIdCommand extends SDKAsyncCommand<GetWifiDeviceIdResponse> {

    public ObtainWifiDeviceIdCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ ObtainWifiDeviceIdCommand Step " + currentStep);

        try {
            String wifiDeviceId = WifiDeviceManager.getSharedInstance().getWifiDeviceId();

            // Only a non-null id produces a response, which carries code 1 and the id.
            if (wifiDeviceId != null) {
                mExtraData = new GetWifiDeviceIdResponse();
                mExtraData.setCode(1);
                mExtraData.setData(wifiDeviceId);
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.error("Unable to get router id.");
                // On a null id, mExtraData is not assigned, so it still holds its earlier value.
                mState = ActionController.State.STATE_ERROR;
            }
        } catch (Throwable deException) {
            // Any Throwable, errors included, is logged with its message and converted into
            // STATE_ERROR rather than propagating.
            BaseCloudcheckLogger.error("Unable to get device id | " + deException.getMessage());
            // An existing response object is reused with its code overwritten to 0; a fresh empty
            // one is created only when the field is still null.
            if (mExtraData == null) {
                mExtraData = new GetWifiDeviceIdResponse();
            }
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- ObtainWifiDeviceIdCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_ID;
    }

    @Override
    public int getStepsToExecute() {
        // One call to executeStepInBackground does the entire job.
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}
