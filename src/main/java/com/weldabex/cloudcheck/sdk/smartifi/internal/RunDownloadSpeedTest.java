/*
 * Runs a download speed test on the WiFi device and reports the outcome to a listener. Each run
 * registers a one-shot status listener for the download action with the shared ActionController
 * singleton, then executes the device command. When the action reaches done or error, the listener
 * unregisters itself and turns the response into a result or an exception. One public entry point
 * takes the internal listener, which can receive a failed result along with its error; the other
 * wraps a plain DownloadSpeedTestListener, which gets only the error. sendError delivers those
 * failures and can log the failed result as JSON.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.Constants;
import com.weldabex.cloudcheck.sdk.smartifi.DownloadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.InternalDownloadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.RunSpeedTestException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceRunDownloadSpeedTestCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.RunDownloadSpeedTestResponse;
import com.weldabex.expresse.plus.protocol.SpeedTest;

import com.google.gson.Gson;

/**
 * Implementation of "Run Download Speed test" action.
 */
public class RunDownloadSpeedTest {
    /**
     * Run "Run download speed Test" action.
     * @param context Android app context.
     * @param downloadSpeedTestListener Result listener.
     * @param expresseCloudHost Expresse Cloud host
     * @param expresseCloudPort Expresse Cloud port
     * @param expresseCloudSecureEnable Expresse Cloud SSL enable
     * @param expresseDownloadSpeedDebugEnabled Enable results logs
     */
    public static void runDownloadSpeedTest(final Context context, final InternalDownloadSpeedTestListener downloadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean expresseCloudSecureEnable, final boolean expresseDownloadSpeedDebugEnabled) {
        // All six arguments pass unchanged to a new instance, which keeps no fields, so each call
        // is independent of the others.
        new RunDownloadSpeedTest().doRunDownloadSpeedTest(context, downloadSpeedTestListener, expresseCloudHost, expresseCloudPort,expresseCloudSecureEnable,expresseDownloadSpeedDebugEnabled);
    }

    /**
     * The listener is registered before the command is executed so that the status change for
     * ACTION_WIFIDEVICE_RUN_DOWNLOAD_SPEED_TEST reaches it.
     */
    private void doRunDownloadSpeedTest(final Context context, final InternalDownloadSpeedTestListener downloadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean expresseCloudSecureEnable, final boolean expresseDownloadSpeedDebugEnabled) {
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RunDownloadSpeedTestResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State actionStatus, RunDownloadSpeedTestResponse response) {
                // Only done and error are handled; any other state falls through and the listener
                // stays registered for a later change.
                switch (actionStatus) {
                    case STATE_DONE:
                        // Unregistering here makes delivery one-shot, so a later run of the same
                        // action does not call this caller's listener again.
                        ActionController.INSTANCE.unregisterListener(this);
                        final DownloadSpeedTestResult data = response.getData();

                        // On success, data is read with no null check, so a successful response
                        // must carry a result.
                        if (response.isSuccess()){
                            // successful response that still carries a test error
                            if (data.getErrorType() >= 0) {
                                // Even when the response succeeds, an error type of 0 or more
                                // marks the test as failed; only a negative value counts as a
                                // clean result. A value above 10000 is mapped through
                                // Constants.getClientSDKException, and any other value becomes the
                                // name of the matching SpeedTest.TestError. For example, 10005
                                // gives the client SDK text, while 3 and exactly 10000 take the
                                // TestError path.
                                String errorCode = data.getErrorType() > 10000 ? Constants.getClientSDKException(data.getErrorType()) : String.valueOf(SpeedTest.TestError.valueOf(data.getErrorType()));
                                // The failed result travels with the exception, so an internal
                                // listener can still read its measurements.
                                sendError(downloadSpeedTestListener, new RunSpeedTestException("Error while running download speed test. Code: " + errorCode), data, expresseDownloadSpeedDebugEnabled);
                            }else {
                                // This is the only path that hands a result to
                                // onDownloadSpeedResult.
                                downloadSpeedTestListener.onDownloadSpeedResult(data);
                            }
                        } else {
                            // data may be null on failure
                            String errorLog = data != null ? Constants.getClientSDKException(data.getErrorType()) :String.valueOf(response.getCode());
                            // When data is present, its error type is mapped through
                            // Constants.getClientSDKException whatever its range; with no data,
                            // the response code is used, and sendError gets a null result, so
                            // nothing is logged.
                            sendError(downloadSpeedTestListener, new RunSpeedTestException("Error while running download speed test. Code: " + errorLog), data, expresseDownloadSpeedDebugEnabled);
                        }
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        // An error state gives a generic exception through onError rather than
                        // onErrorWithResult, with no result and no debug log.
                        downloadSpeedTestListener.onError(new RunSpeedTestException("Unknown error while running download speed test."));
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_RUN_DOWNLOAD_SPEED_TEST);

        // The command gets the host, the port and the secure flag; the debug flag stays local and
        // only controls logging in sendError.
        new WifiDeviceRunDownloadSpeedTestCommand(context,expresseCloudHost, expresseCloudPort, expresseCloudSecureEnable).execute();
    }

    /**
     * Callers with the plain listener get an adapter that forwards successes and errors and drops
     * the result attached to a failure.
     */
    public static void runDownloadSpeedTest(final Context context, final DownloadSpeedTestListener downloadSpeedTestListener, final String expresseCloudHost, final int expresseCloudPort, final boolean expresseCloudSecureEnable,final boolean expresseDownloadSpeedDebugEnabled) {
        InternalDownloadSpeedTestListener listener = new InternalDownloadSpeedTestListener() {

            // A failure that carries a result reaches the caller as a plain onError, the same
            // callback used for an action error.
            @Override
            public void onErrorWithResult(SmartifiException error, DownloadSpeedTestResult result) {
                //send error
                downloadSpeedTestListener.onError(error);
            }


            @Override
            public void onDownloadSpeedResult(DownloadSpeedTestResult speedTestResult) {
                downloadSpeedTestListener.onDownloadSpeedResult(speedTestResult);
            }


            @Override
            public void onError(SmartifiException error) {
                downloadSpeedTestListener.onError(error);
            }

        };
        new RunDownloadSpeedTest().doRunDownloadSpeedTest(context, listener, expresseCloudHost, expresseCloudPort,expresseCloudSecureEnable,expresseDownloadSpeedDebugEnabled);
    }

    /**
     * The listener is called before logging, so an exception thrown by the callback skips the log.
     * Logging needs both the flag and a non-null result, and a new Gson instance serialises the
     * result on each call.
     */
    private void sendError(InternalDownloadSpeedTestListener downloadSpeedTestListener, RunSpeedTestException error, DownloadSpeedTestResult result, boolean expresseDownloadSpeedDebugEnabled) {
        downloadSpeedTestListener.onErrorWithResult(error, result);

        if (expresseDownloadSpeedDebugEnabled && result != null)
            BaseCloudcheckLogger.debug(new Gson().toJson(result));

    }
}
