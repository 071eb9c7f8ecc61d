/*
 * Picks and refreshes the process-wide running environment (a production or a development endpoint
 * plus logging level) for the SDK. The constructor stores itself as the shared instance and calls
 * init, which builds a first environment with each class's default url from stored preferences and
 * the app's signing certificate. update later asks a redirector for the effective url through a
 * requester and rebuilds the environment with that url, or records an Error status. Status, error
 * and environment are read under mLock, which update also holds during the whole request.
 */
package com.weldabex.cloudcheck.sdk.common.enviroment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.server.requesters.GetCloudcheckEffectiveServerUrlRequester;
import com.weldabex.cloudcheck.sdk.smartifi.server.requesters.Requester;

public class BaseRunningEnvironmentManager {

    public enum Status {NotInitilized, Initilized, Updating, Updated, Error}

    public enum Error {None, Connection, CannotRetrieveEffectiveUrl}

    protected enum StoreKeys {
        EnvironmentManagerRedirectorUrl
    }

    private static String TAG = "BaseRunningEnvironmentManager";
    /**
     * Set by every constructor call, so the most recently built manager is the one
     * getRunningEnvironmentManager returns.
     */
    private static BaseRunningEnvironmentManager sharedEnvironmentManager;
    protected final Context mContext;
    protected final BaseStoreManager mStoreManager;
    protected final Object mLock = new Object();
    private RunningEnvironment mEnvironment;
    /**
     * Can be overridden by a value stored under EnvironmentManagerRedirectorUrl; it is logged and
     * printed by toString.
     */
    protected String mRedirectorUrl = "https://prod.sdk-service.example/api/";
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;

    public BaseRunningEnvironmentManager(Context context, BaseStoreManager storeManager) {
        mStoreManager = storeManager;
        mContext = context;
        sharedEnvironmentManager = this;
        init();
    }

    private void changeStatus(Status status, Error error) {
        BaseCloudcheckLogger.info(TAG, "" + mStatus + " --> " + status);
        mStatus = status;
        mError = error;
    }

    /**
     * A fresh manager is built on first use, or whenever the
     * KEY_API_USE_PRODUCTION_SERVER_MODIFIED preference is true. The flag is then cleared, so a
     * settings change triggers one rebuild.
     */
    public static BaseRunningEnvironmentManager getRunningEnvironmentManager(Context ctx) {
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(ctx);
        if (sharedEnvironmentManager == null || storeManager.getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER_MODIFIED")) {
            new BaseRunningEnvironmentManager(ctx, BaseStoreManager.getStoreManager(ctx));
            storeManager.saveBooleanInPreference("KEY_API_USE_PRODUCTION_SERVER_MODIFIED", false);

        }
        return sharedEnvironmentManager;
    }

    /**
     * Decodes the first signing certificate's bytes with the platform's default charset and looks
     * for the text "Android Debug". A missing package only prints a stack trace and returns false.
     */
    public static boolean isBuildSignedWithDebugCertificate(Context ctx) {
        boolean retVal = false;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                String signatureString = new String(signatures[0].toByteArray());
                if (signatureString.contains("Android Debug")) {
                    retVal = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Runs the effective-url request synchronously. DONE replaces the environment and sets
     * Updated; ERROR and CONNECTION_ERROR set Status.Error with the matching Error value.
     */
    private void updateCloudcheckEffectiveUrl(Context ctx) {
        GetCloudcheckEffectiveServerUrlRequester serverUrlRequester = new GetCloudcheckEffectiveServerUrlRequester(getRedirectorUrl());
        Requester.Status status = serverUrlRequester.execute(ctx);
        switch (status) {
            case DONE:
                updateRunningEnvironmentWithEffectiveCloudcheckUrl(serverUrlRequester.getUrl());
                break;
            case ERROR:
                changeStatus(Status.Error, Error.CannotRetrieveEffectiveUrl);
                break;
            case CONNECTION_ERROR:
                changeStatus(Status.Error, Error.Connection);
                break;
        }
    }

    protected RunningEnvironment createEnvironment(String url) {
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(mContext);
        String sdkCustomer = storeManager.getStringFromPreferences("KEY_API_SDK_CUSTOMER");
        String sdkPassword = storeManager.getStringFromPreferences("KEY_API_SDK_PASSWORD");

        RunningEnvironment environment;

        // If both customer and password are stored, the stored KEY_API_USE_PRODUCTION_SERVER flag
        // decides; otherwise any non-debug-signed build goes to production. Example: credentials
        // present with the flag false gives development even on a release-signed build.
        if ((sdkCustomer != null && sdkPassword != null) ? storeManager.getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER") : !isBuildSignedWithDebugCertificate(mContext)) {
            BaseCloudcheckLogger.info(TAG, "Production running environment with default url.");
            // A null url keeps the class's built-in default.
            environment = (url == null) ? new RunningEnvironmentProduction() : new RunningEnvironmentProduction(url);
        } else {
            BaseCloudcheckLogger.info(TAG, "Development running environment with default url.");
            environment = (url == null) ? new BaseRunningEnvironmentDevelopment() : new BaseRunningEnvironmentDevelopment(url);
        }

        return environment;
    }

    public RunningEnvironment getEnvironment() {
        synchronized (mLock) {
            return mEnvironment;
        }
    }

    public Error getError() {
        synchronized (mLock) {
            return mError;
        }
    }

    /**
     * The request goes to the current environment's url, which init set to that class's default.
     */
    protected String getRedirectorUrl() {
        return getEnvironment().getUrl();
    }

    public Status getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    /**
     * Runs from the constructor, before the instance is used, and sets the status directly without
     * logging a transition.
     */
    protected void init() {
        String url = mStoreManager.getStringFromPreferences(StoreKeys.EnvironmentManagerRedirectorUrl.toString());
        if (url != null) {
            mRedirectorUrl = url;
        }
        BaseCloudcheckLogger.info(TAG, "Redirector url is | " + mRedirectorUrl);
        mEnvironment = createEnvironment(null);
        BaseCloudcheckLogger.debug(TAG, mEnvironment.getUrl());
        mStatus = Status.Initilized;
    }

    @Override
    public String toString() {
        return "[" + mStatus.name() + ", " + mError.name() + ", " + mRedirectorUrl + ", " + mEnvironment + "]";
    }

    /**
     * Only sends the request while the status is not Updated, so after a success later calls
     * return at once. After an error, or from Initilized, each call retries. The lock stays held
     * during the network request, so the getters wait until it completes.
     */
    public Error update() {
        synchronized (mLock) {
            if (mStatus != Status.Updated) {

                BaseCloudcheckLogger.info(TAG, "Updating | " + toString());

                updateCloudcheckEffectiveUrl(mContext); // updates either mEnvironment or mStatus = Status.Error

            }
        }
        return getError();
    }

    /**
     * Rebuilds through createEnvironment, so the production-or-development choice is made again
     * with the new url.
     */
    protected void updateRunningEnvironmentWithEffectiveCloudcheckUrl(String url) {
        mEnvironment = createEnvironment(url);
        changeStatus(Status.Updated, Error.None);
    }

}
