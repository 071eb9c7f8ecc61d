/*
 * Fetches the last speed test result from the Wi-Fi device and passes it to SpeedTestListener. It
 * registers a one-shot ActionController listener for ACTION_WIFIDEVICE_GET_LAST_SPEED_TEST_RESULT
 * and then runs WifiDeviceGetLastSpeedTestResultCommand. No network check is made first, and the
 * listener removes itself on STATE_DONE or STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.RunSpeedTestException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceGetLastSpeedTestResultCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunSpeedTestResponse;

/**
 * Client: Get last speed test result
 */
public class GetLastSpeedTestResult {

    /**
     * Each call uses a new instance; nothing is shared between requests.
     */
    public static void getLastSpeedTestResult(Context context, final SpeedTestListener speedTestListener) {
        GetLastSpeedTestResult getSpeedTestResult = new GetLastSpeedTestResult();
        getSpeedTestResult.doGetLastSpeedTestResult(context, speedTestListener);
    }

    private void doGetLastSpeedTestResult(Context context, final SpeedTestListener speedTestListener) {

        // Registered before the command runs so its completion reaches this listener.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RunSpeedTestResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState, RunSpeedTestResponse payload) {
                // Only STATE_DONE and STATE_ERROR end the request; other states leave the listener
                // in place.
                switch(newState){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        // Unlike the download and upload variants, the data is read only on
                        // success, and the error text always uses the response code; for example,
                        // code 4 gives "Error while running speed test. Code: 4".
                        if (payload.isSuccess()) {
                            SpeedTestResult result = payload.getData();
                            speedTestListener.onSpeedResult(result);
                        } else {
                            speedTestListener.onError(new RunSpeedTestException(
                                    "Error while running speed test. Code: " + payload.getCode()));
                        }
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        // Generic message, since this state supplies no code.
                        speedTestListener.onError(new RunSpeedTestException("Unkown error while running speed test."));
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_GET_LAST_SPEED_TEST_RESULT);

        new WifiDeviceGetLastSpeedTestResultCommand(context).execute();
    }



}
