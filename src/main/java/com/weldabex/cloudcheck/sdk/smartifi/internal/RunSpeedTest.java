/*
 * Runs the combined speed test on the WiFi device, given only a host and a port, with no secure or
 * debug flags. It registers a one-shot listener for the speed test action on the shared
 * ActionController, then executes the command. On done it passes the response data, or an error
 * built from the response code, to the SpeedTestListener; on error it passes a generic exception.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.RunSpeedTestException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceRunSpeedTestCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunSpeedTestResponse;

/**
 * Implementation of "Run Speed test" action.
 */
public class RunSpeedTest {
    /**
     * Run "Run speed Test" action.
     * @param context Android app context.
     * @param speedTestListener Result listener.
     * @param expresseCloudHost Expresse Cloud host
     * @param expresseCloudPort Expresse Cloud port
     */
    public static void runSpeedTest(final Context context, final SpeedTestListener speedTestListener, final String expresseCloudHost, final int expresseCloudPort) {
        // The new instance keeps no fields, so each call is independent.
        new RunSpeedTest().doRunSpeedTest(context, speedTestListener, expresseCloudHost, expresseCloudPort);
    }

    /**
     * Registration comes before execute so the listener gets this action's status change; states
     * other than done and error leave it registered.
     */
    private void doRunSpeedTest(final Context context, final SpeedTestListener speedTestListener, final String expresseCloudHost, final int expresseCloudPort) {
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RunSpeedTestResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State actionStatus, RunSpeedTestResponse response) {
                switch (actionStatus) {
                    case STATE_DONE:
                        // Unregistering first means later runs of the same action do not reach
                        // this caller's listener.
                        ActionController.INSTANCE.unregisterListener(this);
                        if (response.isSuccess()) {
                            // The data is passed on as received, with no check of an embedded
                            // error type or of null.
                            final SpeedTestResult data = response.getData();
                            speedTestListener.onSpeedResult( data );

                        } else {
                            // The message carries the raw response code; for example, a code of 7
                            // gives "Error while running speed test. Code: 7".
                            speedTestListener.onError( new RunSpeedTestException("Error while running speed test. Code: " + response.getCode()) );
                        }
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        // An error state has no response details, so only a fixed message is
                        // reported.
                        speedTestListener.onError( new RunSpeedTestException("Unknown error while running speed test.") );
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_RUN_SPEED_TEST);

        new WifiDeviceRunSpeedTestCommand(context, expresseCloudHost, expresseCloudPort).execute();
    }
}
