/*
 * Obtains the access token that derived executors use before their work runs. prepareForExecution
 * reads a redirector URL through the shared mRedictorUrlGetter and loads or fetches a token for
 * it. It then updates the running environment and repeats the token step for the URL the
 * environment now reports. The token that ends up in mAccessToken is the one subclasses pass to
 * their requests. Failures surface as ServiceException codes, and server reachability changes are
 * broadcast locally.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.Executor;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core.BaseLocalBroadcastNotify;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.server.requesters.GetApplicationTokenRequester;
import com.weldabex.cloudcheck.sdk.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * Base class for executors. Before execution it makes sure the service has a valid token
 * (getting a new one if missing or expired) and updates the running environment.
 */
public abstract class BaseAbstractExecutor extends Executor {


    /**
     * Execute callback which allows to call custom method after the request
     * has been executed.
     *
     * @param <T> - actual response type execution result type.
     */
    interface OnPostExecute<T> {
        void onPostExecute(T response, Context mContext);
    }

    /**
     * RedirectorUrlGetter's is responsible of returning cloudcheck Url.
     */
    protected interface RedirectorUrlGetter {
        String get(Context context);
    }

    private static final String TAG = BaseAbstractExecutor.class.getSimpleName();

    /**
     * The default getter reads the URL of the current running environment. The field is static and
     * protected, so a replacement assigned here is used by all executors of this type, because
     * refreshTokenForRedirectorUrl calls it on each preparation.
     */
    protected static RedirectorUrlGetter mRedictorUrlGetter = new RedirectorUrlGetter() {
        @Override
        public String get(Context ctx) {
            return BaseRunningEnvironmentManager.getRunningEnvironmentManager(ctx).getEnvironment()
                                                .getUrl();
        }
    };
    /**
     * Holds the token chosen by the last refreshAcessTokenIfNeeded call; subclasses hand it to
     * executeRequest. When fetching fails, the exception is thrown before assignment, so the field
     * keeps its previous value, possibly null.
     */
    protected Token                     mAccessToken;

    /**
     * Always throws, turning a failed token fetch into ERROR_GETTING_TOKEN so that preparation
     * stops there.
     */
    private void gotTokenFail() throws ServiceException {
        throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_TOKEN);
    }

    /**
     * Writes the token to TokenManager and makes it current; it is also called with a cached
     * token, which is passed to update again.
     */
    private void gotTokenOk(Token accessToken) {
        TokenManager.sharedInstance(mContext).update(accessToken);
        mAccessToken = accessToken;
    }

    /**
     * Uses the token TokenManager holds for this URL while it is present and unexpired; otherwise
     * it requests a new one synchronously. DONE stores the new token and reports the server
     * reachable. CONNECTION_ERROR also reports it unreachable before throwing. ERROR only logs and
     * throws.
     */
    private void refreshAcessTokenIfNeeded(String redirectorUrl) throws ServiceException {
        Token token = TokenManager.sharedInstance(mContext).getToken(redirectorUrl);

        if (token == null || token.isExpired()) {
            // If token is null or has expired get another one
            BaseAbstractRequester<Token> requester = new GetApplicationTokenRequester(
                    redirectorUrl);
            final Requester.Status status = requester.execute(mContext);
            // A status outside these three cases leaves mAccessToken as it was and throws nothing.
            switch (status) {
                case DONE:
                    gotTokenOk(requester.getResponse());
                    BaseLocalBroadcastNotify.notifyCloudcheckServerReachable(mContext);
                    break;
                case CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get application token. Connection error.");
                    BaseLocalBroadcastNotify.notifyCloudcheckServerUnreachable(mContext);
                    gotTokenFail();
                    break;
                case ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get application token.");
                    gotTokenFail();
                    break;
            }
        } else {
            //If token is not null and not expired
            gotTokenOk(token);
        }
    }

    private void refreshTokenForRedirectorUrl() throws ServiceException {
        String rUrl = mRedictorUrlGetter.get(mContext);

        refreshAcessTokenIfNeeded(rUrl);
    }

    /**
     * Order matters: a token for the redirector URL is obtained first, then the environment update
     * runs and refreshes the token for the possibly different effective URL.
     */
    private void updateCloudcheckEffectiveUrl() throws ServiceException {
        refreshTokenForRedirectorUrl();
        updateRunningEnvironment();
    }

    private void updateRunningEnvironment() throws ServiceException {
        BaseRunningEnvironmentManager.Error error = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                                                                                 .update();


        // A connection error is also not None, so it is tested first to add the unreachable
        // broadcast. Both branches throw ERROR_UPDATING_RUNNING_ENVIRONMENT.
        boolean isConnectionError = error == BaseRunningEnvironmentManager.Error.Connection;
        boolean isOtherError = error != BaseRunningEnvironmentManager.Error.None;

        if (isConnectionError) {
            BaseCloudcheckLogger.error(TAG, "Unable to update running environment. Connection error.");
            BaseLocalBroadcastNotify.notifyCloudcheckServerUnreachable(mContext);
            throw new ServiceException(CloudcheckServiceException.ERROR_UPDATING_RUNNING_ENVIRONMENT);
        } else if (isOtherError) {
            BaseCloudcheckLogger.error(TAG, "Unable to update running environment.");
            throw new ServiceException(CloudcheckServiceException.ERROR_UPDATING_RUNNING_ENVIRONMENT);
        }

        // The URL is reread after update, so the token is matched to the environment URL that the
        // update produced.
        String effectiveCloudcheckUrl = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                                                                     .getEnvironment()
                                                                     .getUrl();
        refreshAcessTokenIfNeeded(effectiveCloudcheckUrl);

    }


    @Override
    protected Bundle execute(Bundle args, Context context) throws ServiceException {
        Bundle bundle = super.execute(args, context);

        return bundle;
    }


    /**
     * Runs the whole token and environment sequence; any ServiceException from it propagates out
     * unchanged.
     */
    @Override
    protected void prepareForExecution() throws ServiceException {
        updateCloudcheckEffectiveUrl();
    }
}
