/*
 * Asks the Wi-Fi device for its last upload speed test result and delivers it through
 * UploadSpeedTestListener. A one-shot ActionController listener for
 * ACTION_WIFIDEVICE_GET_LAST_UPLOAD_SPEED_TEST_RESULT is registered before the command executes,
 * and it unregisters on STATE_DONE or STATE_ERROR. No network type check is made before sending.
 * The failure handling mirrors the download variant: large error types are described through
 * Constants, and others through the response code.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.Constants;
import com.weldabex.cloudcheck.sdk.smartifi.UploadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.RunSpeedTestException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceGetLastUploadSpeedTestResultCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunUploadSpeedTestResponse;

/**
 * Client: Get last upload speed test result
 */
public class GetLastUploadSpeedTestResult {

    /**
     * Each call creates its own instance, so listeners of separate requests do not mix.
     */
    public static void getLastUploadSpeedTestResult(Context context, final UploadSpeedTestListener uploadSpeedTestListener) {
        GetLastUploadSpeedTestResult getLastUploadSpeedTestResult = new GetLastUploadSpeedTestResult();
        getLastUploadSpeedTestResult.doGetLastUploadSpeedTestResult(context, uploadSpeedTestListener);
    }

    private void doGetLastUploadSpeedTestResult(Context context, final UploadSpeedTestListener uploadSpeedTestListener) {

        // Registered before execute() so the command's completion is delivered to it.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RunUploadSpeedTestResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState, RunUploadSpeedTestResponse payload) {
                // Any state besides STATE_DONE and STATE_ERROR is ignored, and the listener
                // remains registered.
                switch(newState){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        // Fetched before the success check because the failure branch reads its
                        // error type.
                        UploadSpeedTestResult result = payload.getData();
                        if (payload.isSuccess()) {
                            uploadSpeedTestListener.onUploadSpeedResult(result);
                        } else {
                            String stringCode;
                            // Only error types strictly above 10000 are mapped through
                            // Constants.getClientSDKException. For example, an error type of 10001
                            // uses that text, while 10000 falls back to the response code, so code
                            // 5 gives "Code: 5".
                            if (result.getErrorType() > 10000) {
                                stringCode = Constants.getClientSDKException(result.getErrorType());
                            } else {
                                stringCode = String.valueOf(payload.getCode());
                            }
                            uploadSpeedTestListener.onError(new RunSpeedTestException(
                                    "Error while running upload speed test. Code: "
                                            + stringCode));
                        }
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        // No response data is consulted in this state, so the message has no code.
                        uploadSpeedTestListener.onError(new RunSpeedTestException("Unkown error while running upload speed test."));
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_GET_LAST_UPLOAD_SPEED_TEST_RESULT);

        new WifiDeviceGetLastUploadSpeedTestResultCommand(context).execute();
    }



}
