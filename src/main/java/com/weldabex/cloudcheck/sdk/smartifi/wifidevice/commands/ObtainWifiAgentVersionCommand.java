/*
 * Queries the shared WifiDeviceManager for the Wifi device's agent version and wraps it in a
 * GetAgentVersionResponse. The job is a single background step. executeStepInBackground does all
 * the work and leaves the outcome in the inherited mState and mExtraData fields, while getAction
 * tags the run as ACTION_WIFIDEVICE_GET_AGENT_VERSION. A null version or any thrown Throwable ends
 * in STATE_ERROR; only a non-null version gives STATE_DONE.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetAgentVersionResponse;

/**
 * Command for triggering obtain agent version action in a Wifi device.<br/><br/>
 * Extra response data: {@link com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetAgentVersionResponse}
 */
public class ObtainWifiAgentVersionCommand extends SDKAsyncCommand<GetAgentVersionResponse> {

    public ObtainWifiAgentVersionCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ ObtainWifiAgentVersionCommand Step " + currentStep);

        try {
            String routerAgentVersion = WifiDeviceManager.getSharedInstance().getAgentVersion();

            // A response is built only for a non-null version, with code 1 alongside the version
            // string.
            if (routerAgentVersion != null) {
                mExtraData = new GetAgentVersionResponse();
                mExtraData.setCode(1);
                mExtraData.setData(routerAgentVersion);
                mState = ActionController.State.STATE_DONE;
            } else {
                // The null case sets STATE_ERROR but leaves mExtraData as it was, so the field
                // keeps whatever value it held before this step.
                BaseCloudcheckLogger.error("Unable to get router agent version.");
                mState = ActionController.State.STATE_ERROR;
            }
        } catch (Throwable deException) {
            // Catching Throwable stops any exception or error from the manager from escaping the
            // background step and turns it into STATE_ERROR.
            BaseCloudcheckLogger.error("Unable to get agent version | " + deException.getMessage());
            // If the try block had already assigned a response before throwing, that object is
            // reused and only its code becomes 0; otherwise an empty one is created so a code is
            // still available.
            if (mExtraData == null) {
                mExtraData = new GetAgentVersionResponse();
            }
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- ObtainWifiAgentVersionCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_AGENT_VERSION;
    }

    @Override
    public int getStepsToExecute() {
        // A single step covers the whole query.
        return 1;
    }

    @Override
    public void prepareExecution() {

    }
}
