package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.List;

/**
 * The SmartifiTester implements the Smartifi tester interoperations. It's the entry point of the Smartifi
 * test module.
 *
 */
public interface SmartifiTester {
    /**
     * To initialize Tester object.
     *
     * @param context                the application's context.
     * @param applicationId          your unique private application id.
     * @param deviceNotificationToken the ID of your device for device
     *                               notifications. use null if you want to initialize with out notification token.
     * @param listener               is the listener of tester
     *                               object initialization.
     * @param ccLabels List of labels.
     */
    void initialize(Context context, String applicationId, String deviceNotificationToken, SmartifiInitializationListener listener, List<String> ccLabels);

    /**
     * To initialize Tester object.
     *
     * @param context                the application's context.
     * @param applicationIdentifier  your unique private application id.
     * @param deviceNotificationToken the ID of your device for device
     *                               notifications. use null if you want to initialize with out notification token.
     * @param listener               is the listener of tester
     *                               object initialization.
     * @param ccLabels List of labels.
     * @param wifiDeviceId Optional device identifier
     */
    void initialize(Context context, String applicationIdentifier, String deviceNotificationToken, SmartifiInitializationListener listener, List<String> ccLabels, String wifiDeviceId);

    /**
     * This method is to check if the initialisation was successful.
     *
     * @return boolean if the init is ok.
     */
    boolean isReady();

    /**
     * This method is to start the checkup test.
     */
    void startCheckup();

    /**
     * To clean everything.
     */
    void clean();

    /**
     * Set the exception handler so that an exception can be raised during the test process.
     *
     * @param mExceptionHandler the handler that will receive exceptions
     */
    void setExceptionHandler(ExceptionHandler mExceptionHandler);

    /**
     * Set the time used to verify connectivity.
     *
     * @param connectivityVerificationTimeOut the time out in milliseconds
     */
    void setConnectivityVerificationTimeOut(int connectivityVerificationTimeOut);

    /**
     * Set the URL used to verify connectivity.
     *
     * @param connectivityVerificationURL the URL for connectivity check
     * @throws java.net.MalformedURLException if the URL seems invalid
     */
    void setConnectivityVerificationURL(String connectivityVerificationURL) throws MalformedURLException;

    /**
     * Add a custom listener to intercept test results.
     *
     * @param resultListener - custom implementation of the {@link com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.TestResultListener}
     *                       receiving the test results from the SDK.
     */
    void setProgressListener(TestResultListener resultListener);
}
