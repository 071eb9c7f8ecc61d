/*
 * Asks the Wi-Fi device manager to start a latency test as a one-step asynchronous command with no
 * result payload (Void). The outcome is reported only through the inherited mState: STATE_DONE
 * when triggerLatencyTest returns normally, STATE_ERROR when it throws.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;

public class WifiDeviceTriggerLatencyTestCommand extends SDKAsyncCommand<Void> {

    public WifiDeviceTriggerLatencyTestCommand(Context context) {
        super(context);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_TRIGGER_LATENCY_TEST;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ " + WifiDeviceTriggerLatencyTestCommand.class.getSimpleName() + " Step " + step);
        // No response object is built here, so the test's results are not returned by this
        // command.
        try {
            WifiDeviceManager.getSharedInstance().triggerLatencyTest();
            mState = ActionController.State.STATE_DONE;
        }
        catch (Throwable t) {
            // Any Throwable is caught and logged, so a failed trigger ends in STATE_ERROR rather
            // than propagating from this method.
            BaseCloudcheckLogger.error("Unable to trigger speed test | " + t.getMessage());
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- " + WifiDeviceTriggerLatencyTestCommand.class.getSimpleName() + " Step " + step);
    }

    /**
     * One step only; the step index is used just for logging.
     */
    @Override
    public int getStepsToExecute() {
        return 1;
    }
}
