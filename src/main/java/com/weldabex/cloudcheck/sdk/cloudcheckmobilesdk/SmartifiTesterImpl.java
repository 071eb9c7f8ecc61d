/*
 * Drives a two-step startup against a background sync service and reports readiness. initialize()
 * stores request settings, creates a result receiver and starts the service with a
 * CREATE_CONNECTION request. When that finishes, onReceiveResult passes it to onPublishResults,
 * which sends START_CHECKUP; when that finishes, the tester is marked ready and the listener's
 * onReady is called. If either step fails, the error is wrapped in InitializationException, given
 * to the exception handler, and cleanup runs. cleanup undoes the counted receiver registration and
 * stops the last service intent started. The handler must be set before a request can fail,
 * because it is called without a null check.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.AndroidDiagnosticInvoker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.BaseCloudcheckSyncServices;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.sdk.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core.BaseAbstractTester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.InitializationException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.net.MalformedURLException;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The Smartifi test module implementation class.
 */
public class SmartifiTesterImpl extends BaseAbstractTester
        implements SmartifiTester, AsyncReceiver {

    /**
     * Current class name.
     */
    private static final String TAG = SmartifiTesterImpl.class.getSimpleName();

    /**
     * To handel if initialisation was ready or not.
     */
    private boolean mIsInitializationReady;

    /**
     * The SDK Services are thread from the current Activity
     * (for detach/attach design pattern).
     */
    private DetachableResultReceiver mReceiver;

    /**
     * The result's listener.
     */
    private TestResultListener mResultListener;

    /**
     * Will be used to handel initialisation event.
     */
    private SmartifiInitializationListener mSmartifiInitializationListener;

    /**
     * The application context.
     */
    private Context mContext;

    /**
     * It will help us to stop  the service.
     */
    private Intent mCurrentServiceRunning;

    /**
     * To match if the receiver is already set in, so we do not set it in another
     * time.
     */
    private int mRegisterAsResultReceiverCount;

    /**
     * The exception handler.
     */
    private ExceptionHandler mExceptionHandler;

    /**
     * To get the current invoker that operates on sending/receiving data.
     */
    private AndroidDiagnosticInvoker mCurrentInvokerRunning;

    /**
     * To create a test object.
     */
    public SmartifiTesterImpl() {
    }

    /**
     * Public entry point for the same teardown the base class triggers through cleanup().
     */
    @Override
    public void clean() {
        cleanup();
    }

    @Override
    protected void cleanup() {
        BaseCloudcheckLogger.debug(TAG, "cleanup()");
        super.cleanup();
        unregisterAsResultReceiver();
        // Only the last intent passed to startService is stopped; before initialize() both this
        // and mContext are null, so nothing is stopped.
        if (mCurrentServiceRunning != null) {
            mContext.stopService(mCurrentServiceRunning);
        }
    }

    /**
     * To handel error.
     *
     * @param key   Service ID
     * @param error The exception
     */
    private void onPublishError(IServiceRequest key, ServiceException error) {
        // Every request id reaching here must be a CloudcheckServicesRequest, or the cast throws.
        CloudcheckServicesRequest requestId = (CloudcheckServicesRequest) key;
        switch (requestId) {
            // Both steps fail the same way, and any other request id is ignored.
            case CREATE_CONNECTION:
                mExceptionHandler.handle(new InitializationException(error));
                cleanup();
                break;
            case START_CHECKUP:
                mExceptionHandler.handle(new InitializationException(error));
                cleanup();
                break;
            default:
                // Nothing!
                break;
        }
    }

    /**
     * To handel result.
     *
     * @param key Service ID
     */
    private void onPublishResults(IServiceRequest key) {
        CloudcheckServicesRequest requestId = (CloudcheckServicesRequest) key;
        switch (requestId) {
            // A finished connection request automatically starts the checkup, which is the second
            // startup step.
            case CREATE_CONNECTION:
                startCheckup();
                break;
            case START_CHECKUP:
                // Readiness is set only after the checkup succeeds, and nothing in this class sets
                // it back to false, including cleanup.
                mIsInitializationReady = true;
                if (mSmartifiInitializationListener != null) {
                    mSmartifiInitializationListener.onReady();
                }
                break;
            default:
                // Nothing!
                break;
        }
    }

    /**
     * Registers this object as the receiver of the SDK service results.
     */
    private void registerAsResultReceiver() {
        // Increments the count, then clamps it to at least 1, so a first call moves it from 0 to
        // 1.
        mRegisterAsResultReceiverCount = ++mRegisterAsResultReceiverCount;
        mRegisterAsResultReceiverCount = Math.max(1, mRegisterAsResultReceiverCount);
        // The receiver is attached on every call, whatever the count.
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    /**
     * To start service.
     *
     * @param intent the service that will be started.
     */
    private void startService(Intent intent) {
        // Only the most recent intent is remembered, so cleanup stops just that one.
        mContext.startService(intent);
        mCurrentServiceRunning = intent;
    }

    /**
     * see {@link #registerAsResultReceiver()} method.
     */
    private void unregisterAsResultReceiver() {
        if (mReceiver != null) {
            // Decrements with a floor of 0 and detaches only at 0; for example, a count of 2 drops
            // to 1 and keeps the receiver. When mReceiver is null, the count is left unchanged.
            mRegisterAsResultReceiverCount = --mRegisterAsResultReceiverCount;
            mRegisterAsResultReceiverCount = Math.max(0, mRegisterAsResultReceiverCount);
            if (mRegisterAsResultReceiverCount == 0) {
                mReceiver.setReceiver(null);
            }
        }
    }

    @Override
    public void initialize(Context context, String applicationIdentifier, String deviceNotificationToken, SmartifiInitializationListener listener, List<String> ccLabels) {
        // An empty string stands for no WiFi device id.
        initialize(context, applicationIdentifier, deviceNotificationToken, listener, ccLabels, "");
    }

    @Override
    public boolean isReady() {
        return mIsInitializationReady;
    }

    /**
     * SDK receiver.
     */
    @Override
    public void onReceiveResult(SyncStatus status, Bundle data) {
        // The request id and exception are read under string keys that must match the ones the
        // sync service writes. Any status other than finished or error is ignored.
        IServiceRequest key = (IServiceRequest) data.getSerializable("SyncConstants.SERVICE_REQUEST_ID");
        switch (status) {
            case STATUS_FINISHED:
                onPublishResults(key);
                break;
            case STATUS_ERROR:
                ServiceException error = (ServiceException) data.getSerializable("SyncConstants.EXTRA_SERVICE_EXCEPTION");
                onPublishError(key, error);
                break;
            default:
                // Nothing!
                break;
        }
    }

    @Override
    public void setConnectivityVerificationTimeOut(int connectivityVerificationTimeOut) {
        // A static setter, so the timeout is not tied to this instance.
        InternetReachabilityChecker.setCustomTimeout(connectivityVerificationTimeOut);
    }

    @Override
    public void setConnectivityVerificationURL(String connectivityVerificationURL)
            throws MalformedURLException {
        // An invalid URL throws, and the URL set earlier is kept.
        if (URLUtil.isValidUrl(connectivityVerificationURL)) {
            InternetReachabilityChecker.setCustomFirstUrl(connectivityVerificationURL);
        } else {
            throw new MalformedURLException(connectivityVerificationURL);
        }
    }

    @Override
    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        mExceptionHandler = exceptionHandler;
    }

    @Override
    public void setProgressListener(TestResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public void startCheckup() {
        BaseCloudcheckLogger.debug(TAG, "startCheckup");
        // Relies on mContext and mReceiver from initialize(); the receiver in the intent lets the
        // service report the result back to onReceiveResult.
        Intent startCheckupRequestIntent = new Intent(Intent.ACTION_SYNC,
                null, mContext, BaseCloudcheckSyncServices.class);
        startCheckupRequestIntent.putExtra(
                "SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.START_CHECKUP);
        startCheckupRequestIntent.putExtra(
                "SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(startCheckupRequestIntent);
    }

    @Override
    public void initialize(Context context, String applicationIdentifier, String deviceNotificationToken, SmartifiInitializationListener initializationListener, List<String> ccLabels, String wifiDeviceId) {
        // These static request settings are set before the first request is built.
        BaseAbstractRequest.setCCLabels(ccLabels);
        BaseAbstractRequest.setDeviceNotificationToken(deviceNotificationToken);
        BaseAbstractRequest.setApplicationId(applicationIdentifier);
        BaseAbstractRequest.setWifiDeviceId(wifiDeviceId);

        registerForConnectivityChanges(context);
        // Handler() binds to the calling thread's Looper, so results arrive on that thread and the
        // method must run on a thread that has one.
        mReceiver = new DetachableResultReceiver(new Handler());
        // Each initialize() creates a new receiver and raises the count, so calling it twice
        // leaves a count of 2.
        registerAsResultReceiver();
        // Must be set before startService, which calls mContext.startService.
        mContext = context;
        mSmartifiInitializationListener = initializationListener;
        Intent initIntent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(initIntent);

        // First step of startup: a CREATE_CONNECTION request whose result comes back through
        // mReceiver.
        Intent initRequestIntent = new Intent(Intent.ACTION_SYNC,
                null, mContext, BaseCloudcheckSyncServices.class);
        initRequestIntent
                .putExtra(
                        "SyncConstants.SERVICE_REQUEST_ID",
                        CloudcheckServicesRequest.CREATE_CONNECTION);
        initRequestIntent
                .putExtra("SyncConstants.STATUS_RECEIVER",
                        mReceiver);
        startService(initRequestIntent);
    }
}
