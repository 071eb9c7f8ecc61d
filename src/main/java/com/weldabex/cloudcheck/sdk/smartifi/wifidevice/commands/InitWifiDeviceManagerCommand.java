/*
 * Runs the shared WifiDeviceManager's init in one background step and reports only success or
 * failure through mState; the command carries no result data, because its type parameter is Void.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;

/**
 * This commands initializes the Wifi Device Manager off the main thread.
 */
public class InitWifiDeviceManagerCommand extends SDKAsyncCommand<Void> {

    private String TAG = InitWifiDeviceManagerCommand.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param context
     *   Context of application.
     */
    public InitWifiDeviceManagerCommand(final Context context) {
        super(context);
    }

    @Override
    public void prepareExecution() {
        /*NOP*/
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug(TAG, "Inititalize wifi device manager state.");

        try {
            // Only Exception is caught, so an Error thrown by init leaves mState unchanged and
            // propagates out of the step. On success the shared instance stays initialized for
            // later commands.
            WifiDeviceManager.getSharedInstance().init();

            mState = ActionController.State.STATE_DONE;

        } catch(final Exception e){
            BaseCloudcheckLogger.error(TAG, "Unable to initialize wifi device manager sate.");

            mState = ActionController.State.STATE_ERROR;
        }
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_INITIALIZE;
    }
}
