package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.Comment;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import java.net.MalformedURLException;
import java.util.List;

/**
 * Entry point for broadband tests. Call initialize and wait for InitializationListener.onReady or
 * isReady before runTest. Results go to the TestResultListener and errors to the ExceptionHandler.
 * The connectivity timeout and URL configure the connectivity check used by the tests.
 */
public interface BroadbandTester {

    /**
     * Initialize the speed tester with an application ID.
     *
     * @param context                 the context of the application.
     * @param applicationIdentifier   your application ID.
     * @param lastKnownLocation       the last known location.
     * @param deviceNotificationToken device token to be used for notifications.
     * @param initializationListener  custom implementation of {@link InitializationListener}
     *                                to be notified once the test is ready to start.
     * @param ccLabels                custom labels.
     */
    void initialize(Context context, String applicationIdentifier, Location lastKnownLocation,
                    String deviceNotificationToken, InitializationListener initializationListener, List<String> ccLabels);

    /**
     * This method is to know if the initialisation was successful.
     *
     * @return boolean if the init is ok.
     */
    boolean isReady();

    /**
     * Add a custom listener to intercept test results.
     *
     * @param resultListener - custom implementation of the {@link TestResultListener}
     *                       receiving the test results from the SDK.
     */
    void setProgressListener(TestResultListener resultListener);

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
     * Shortcut to launch a test with the selected nodes.
     *
     * @param selectedNodes the list of all selected nodes.
     */
    void runTest(List<TestNode> selectedNodes);

    /**
     * Launch a Test with the selected nodes (for TestType=NODE only) and the requested number of tests.
     *
     * @param selectedNodes    the list of all selected nodes.
     * @param downloadTestNb   the number of download tests to run.
     * @param uploadTestNb     the number of upload tests to run.
     * @param pingTestNb       the number of ping tests to run.
     * @param bufferbloatNb    this parameter is to generate a latency graph
     */
    void runTest(List<TestNode> selectedNodes, int downloadTestNb, int uploadTestNb, int pingTestNb, int bufferbloatNb);

    /**
     * Launch a Test with the selected nodes (for TestType=NODE only) and the requested number of tests.
     *
     * @param selectedNodes  the list of all selected nodes.
     * @param downloadTestNb the number of download tests to run.
     * @param uploadTestNb   the number of upload tests to run.
     * @param pingTestNb     the number of ping tests to run.
     */
    void runTest(List<TestNode> selectedNodes, int downloadTestNb, int uploadTestNb, int pingTestNb);

    /**
     * Cancels the test in progress; isTestRunning tells whether one is running.
     */
    void cancelTest();

    /**
     * This method is to know if a test is already running.
     *
     * @return boolean if a test is already running.
     */
    boolean isTestRunning();

    /**
     * To get speed tests specific recommendation.
     *
     * @param resultIds      the ids of the results objects to be processed.
     * @param language       the language of the advice.
     * @param adviceListener the listener that will receive the advice.
     */
    void getAdvice(String[] resultIds, String language, AdviceListener adviceListener);

    /**
     * Submit a customer comment on the connection
     *
     * @param comment         the comment to be submitted
     * @param commentListener the listener that will receive the event after the comment is posted.
     */
    void rateConnection(Comment comment, CommentListener commentListener);
}
