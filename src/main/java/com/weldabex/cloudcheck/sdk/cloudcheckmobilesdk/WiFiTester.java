package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;

import java.util.List;

/**
 * Call order: initialize, set the result listener and exception handler, then start once isReady
 * is true. AutomatedWifiTesterImpl passes a WifiNotConnectedException from start to its own
 * listener. AutomatedWifiTesterImpl calls stop after the requested number of onSpeed results.
 */
public interface WiFiTester {
    /**
     * To initialize WifiTester object.
     *
     * @param context                the application's context.
     * @param applicationIdentifier  your unique private application id.
     * @param lastKnownLocation      the last known location of the device to be added to
     *                               the results.
     * @param deviceNotificationToken the ID of your device for device
     *                               notifications. use null if you want to initialize with out notification token.
     * @param ccLabels custom labels to be added to the requests.
     */
    void initialize(Context context, String applicationIdentifier, Location lastKnownLocation, String deviceNotificationToken, List<String> ccLabels);

    /**
     * To listening to WifiTester result interface.
     *
     * @param resultListener WifiResultListener.
     */
    void setResultListener(WiFiResultListener resultListener);

    /**
     * To start test.
     *
     * @throws com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException
     */
    void start() throws WifiNotConnectedException;

    /**
     * To stop the running test.
     */
    void stop();

    /**
     * Set the exception handler so that an exception can be raised during the test process.
     *
     * @param mExceptionHandler the handler that will receive exceptions
     */
    void setExceptionHandler(ExceptionHandler mExceptionHandler);

    /**
     * This method is to check if the initialisation was successful.
     *
     * @return boolean if the init is ok.
     */
    boolean isReady();

    /**
     * Allow enabling and disabling sounds during speed test.
     *
     * @param mIsSoundEnabled true if sound should be enabled
     */
    void setSoundEnabled(boolean mIsSoundEnabled);
}
