/*
 * Fetches the router's system information from the shared WifiDeviceManager in one background step
 * and stores it in a GetApInfoResponse with code 1. The response is created once, in the
 * constructor, so repeated runs reuse the same object.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetApInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

/**
 * Request Router information.
 */
public class GetAPInfoCommand extends SDKAsyncCommand<GetApInfoResponse> {

    /**
     * Request Router information.
     */
    public GetAPInfoCommand(final Context context) {
        super(context);

        // Created here rather than per step, and the catch block never sets a code, so on failure
        // mState is the reliable signal, not the response code.
        mExtraData = new GetApInfoResponse();
    }

    @Override
    public void prepareExecution() {
        /*NOP*/
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug("++ GetAPInfoCommand Step " + step);
        try {
            // Whatever this returns is stored as is, even null, and still reported with code 1.
            final WifiDeviceSystemInfo info = WifiDeviceManager.getSharedInstance().getRouterSystemInfo();

            mExtraData.setData(info);

            mExtraData.setCode(1);

            //Command succeeded (no exception)!
            mState = ActionController.State.STATE_DONE;
        } catch (final Throwable e) {
            BaseCloudcheckLogger.error("Unable to get router info | " + e.getMessage());

            //There was an error while executing the action.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- GetAPInfoCommand Step " + step);

    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_ROUTER_INFO;
    }
}
