/*
 * Asks the shared WifiDeviceManager whether the agent responds, and reports PRESENT or NOT_PRESENT
 * in an IsAgentPresentInfoResponse with code 1, in one background step. The check runs in a loop
 * bounded by INTENTS that stops at the first true answer. It sits outside the try block, so an
 * exception from it escapes the step instead of producing code 0.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsAgentPresentInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.AgentPresentInfo;

/**
 * Allows to answer whether the agent
 * is active and responding, or not
 * and asynchronously returns an AgentPresentInfo instance to indicate it.
 */
public class IsAgentPresentCommand extends SDKAsyncCommand<IsAgentPresentInfoResponse> {

    private String TAG = IsAgentPresentCommand.class.getSimpleName();
    /**
     * Number of presence attempts. With 1 the loop makes exactly one call; a larger value adds
     * retries that stop early on success.
     */
    private final int INTENTS = 1;

    /**
     * Starts a new IsAgentPresentCommand.
     *
     * @param context
     * Context of application.
     */
    public IsAgentPresentCommand(final Context context) {
        super(context);
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug(TAG, "++ IsAgentPresentCommand Step " + step);

        boolean responseResult = false;

        // The loop stops at the first true answer. For example, with INTENTS at 3 and answers
        // false then true, the check runs twice.
        for (int i = 0; i < INTENTS && !responseResult; i++) {
            BaseCloudcheckLogger.debug(TAG, "++ IsAgentPresentCommand Intent " + (i + 1));
            responseResult = WifiDeviceManager.getSharedInstance().isAgentPresent();
            BaseCloudcheckLogger.debug(TAG, "-- IsAgentPresentCommand Intent " + (i + 1));
        }

        mExtraData = new IsAgentPresentInfoResponse();
        try {
            // Code 1 means the check completed; a false answer maps to NOT_PRESENT and is not
            // treated as an error.
            mExtraData.setCode(1);

            if(responseResult) {

                mExtraData.setData(AgentPresentInfo.PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is present.");
            } else {
                mExtraData.setData(AgentPresentInfo.NOT_PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is not present.");
            }

            //Command succeeded (no exception)!
            mState = ActionController.State.STATE_DONE;
        } catch (final Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Cannot get agent presence. Command returned an exception | " + e);

            mExtraData.setCode(0);

            //There was an error while executing the action.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug(TAG, "-- IsAgentPresentCommand Step " + step);

    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT;
    }
}
