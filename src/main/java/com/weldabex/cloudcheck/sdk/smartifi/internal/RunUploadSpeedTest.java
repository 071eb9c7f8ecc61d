/*
 * Runs an upload speed test on the WiFi device and reports the outcome to a listener. Each run
 * registers a one-shot listener for the upload action with the shared ActionController, then
 * executes the device command with the host, the port and the SSL flag. On done, the response
 * becomes either a result or an error; a failed result can travel with the error to an internal
 * listener. One public overload wraps a plain UploadSpeedTestListener so that it gets only the
 * error. sendError delivers failures and can log the failed result as JSON.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.Constants;
import com.weldabex.cloudcheck.sdk.smartifi.InternalUploadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.UploadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.RunSpeedTestException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceRunUploadSpeedTestCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunUploadSpeedTestResponse;
import com.weldabex.expresse.plus.protocol.SpeedTest;

import com.google.gson.Gson;

/**
 * Implementation of "Run Upload Speed test" action.
 */
public class RunUploadSpeedTest {
    /**
     * Run "Run upload speed Test" action.
     * @param context Android app context.
     * @param uploadSpeedTestListener Result listener.
     * @param expresseCloudHost Expresse Cloud host
     * @param expresseCloudPort Expresse Cloud port
     */
    public static void runUploadSpeedTest(final Context context, final UploadSpeedTestListener uploadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean useSSL,final boolean expresseUploadSpeedDebugEnabled) {
        // The adapter forwards successes and errors to the plain listener, which has no callback
        // for a failed result.
        InternalUploadSpeedTestListener listener = new InternalUploadSpeedTestListener() {
            @Override
            public void onError(SmartifiException error) {
                uploadSpeedTestListener.onError(error);
            }

            @Override
            public void onErrorWithResult(SmartifiException error, UploadSpeedTestResult result) {
                // The attached result is discarded; the caller sees the same onError as for an
                // action error.
                uploadSpeedTestListener.onError(error);
            }

            @Override
            public void onUploadSpeedResult(UploadSpeedTestResult speedTestResult) {
                uploadSpeedTestListener.onUploadSpeedResult(speedTestResult);
            }
        };

        // The adapted listener goes through the same internal path as the overload below.
        new RunUploadSpeedTest().doRunUploadSpeedTest(context, listener, expresseCloudHost, expresseCloudPort,useSSL,expresseUploadSpeedDebugEnabled);
    }

    /**
     * Run "Run upload speed Test" action.
     * @param context Android app context.
     * @param uploadSpeedTestListener Result listener.
     * @param expresseCloudHost Expresse Cloud host
     * @param expresseCloudPort Expresse Cloud port
     */
    public static void runUploadSpeedTest(final Context context, final InternalUploadSpeedTestListener uploadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean useSSL,final boolean expresseUploadSpeedDebugEnabled) {
        // Internal callers get onErrorWithResult with the failed result, instead of only the
        // error.
        new RunUploadSpeedTest().doRunUploadSpeedTest(context, uploadSpeedTestListener, expresseCloudHost, expresseCloudPort,useSSL,expresseUploadSpeedDebugEnabled);
    }

    private void doRunUploadSpeedTest(final Context context, final InternalUploadSpeedTestListener uploadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean useSSL,final boolean expresseUploadSpeedDebugEnabled) {
        // Registration must come before execute so the ACTION_WIFIDEVICE_RUN_UPLOAD_SPEED_TEST
        // status change reaches this listener.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RunUploadSpeedTestResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State actionStatus, RunUploadSpeedTestResponse response) {
                // Only done and error are handled; other states leave the listener registered.
                switch (actionStatus) {
                    case STATE_DONE:
                        // Unregistering on the first final state makes delivery one-shot.
                        ActionController.INSTANCE.unregisterListener(this);
                        // Data is read before the success check, so both branches can use it; on
                        // success it is used with no null check.
                        final UploadSpeedTestResult data = response.getData();

                        if (response.isSuccess()){
                            // successful response that still carries a test error
                            if (data.getErrorType() > 0) {
                                // Even when the response succeeds, an error type above 0 marks the
                                // test as failed, and 0 or a negative value counts as a clean
                                // result. A value of 10000 or more is mapped through
                                // Constants.getClientSDKException, and a lower one becomes the
                                // name of the matching SpeedTest.TestError. For example, 10000
                                // gives the client SDK text, while 42 gives TestError 42's name.
                                String errorCode = data.getErrorType() >= 10000 ? Constants.getClientSDKException(data.getErrorType()) : String.valueOf(SpeedTest.TestError.valueOf(data.getErrorType()));
                                // The failed result goes with the exception so an internal
                                // listener can still read its measurements.
                                sendError(uploadSpeedTestListener, new RunSpeedTestException("Error while running upload speed test. Code: " + errorCode), data, expresseUploadSpeedDebugEnabled);
                            }else {
                                // This is the only path that delivers a result to
                                // onUploadSpeedResult.
                                uploadSpeedTestListener.onUploadSpeedResult(data);
                            }
                        } else {
                            // data may be null on failure
                            String errorLog = data != null ? Constants.getClientSDKException(data.getErrorType()) :String.valueOf(response.getCode());
                            // When data is present, its error type is always mapped through
                            // Constants.getClientSDKException; with no data, the response code is
                            // used, and the null result means sendError logs nothing.
                            sendError(uploadSpeedTestListener, new RunSpeedTestException("Error while running upload speed test. Code: " + errorLog), data, expresseUploadSpeedDebugEnabled);                        }
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        // An error state reports a generic exception through onError, with no
                        // result and no log.
                        uploadSpeedTestListener.onError(new RunSpeedTestException("Unknown error while running upload speed test."));
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_RUN_UPLOAD_SPEED_TEST);

        // useSSL goes to the command; the debug flag is used only in sendError.
        new WifiDeviceRunUploadSpeedTestCommand(context, expresseCloudHost, expresseCloudPort,useSSL).execute();
    }

    /**
     * The listener is notified before logging, so a throwing callback skips the log; logging needs
     * both the flag and a non-null result.
     */
    private void sendError(InternalUploadSpeedTestListener uploadSpeedTestListener , RunSpeedTestException error, UploadSpeedTestResult result, boolean expresseUploadSpeedDebugEnabled) {
        uploadSpeedTestListener.onErrorWithResult(error, result);

        if (expresseUploadSpeedDebugEnabled && result != null)
            BaseCloudcheckLogger.debug(new Gson().toJson(result));}
}
