/*
 * Fetches advice entries for the advice code and language taken from the request bundle. It puts
 * the returned Advice array into mReturnValues under "ADVICE_LIST", then passes the response to
 * the optional shared callback. parseParams must run first so that the code and language are set.
 * Failures are logged at debug level and reported as ERROR_GETTING_ADVICE.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.AdviceRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.AdviceResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class GetAdviceExecutor extends BaseAbstractExecutor {

    private static final String TAG = GetAdviceExecutor.class.getSimpleName();
    private static final String DEFAULT_LANGUAGE = "en";

    private static OnPostExecute<AdviceResponse> onPostExecute;


    public static void setOnPostExecute(OnPostExecute<AdviceResponse> callback) {
        onPostExecute = callback;
    }

    private String mAdviceCode;
    private String mLanguage;

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {

        // Built outside the try, so an exception from the request constructor is not converted to
        // a ServiceException.
        BaseAbstractRequest<AdviceResponse> request = new AdviceRequest(ctx, mAdviceCode, mLanguage);
        AdviceResponse response;

        try {
            // A null response fails on getCode and is caught below like a network error.
            response = request.executeRequest(mAccessToken);

            if (response.getCode() != 1000) { // bad response code
                throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_ADVICE);
            } else { // code 1000 - OK response 
                Advice[] result = response.getData();
                mReturnValues.putSerializable("ADVICE_LIST", result);

                if (onPostExecute != null) {
                    onPostExecute.onPostExecute(response, ctx);
                }

            }

        } catch (Exception connectionErrorException) {
            // Only the message is logged, and then the original exception is replaced, so its type
            // and stack trace do not reach the caller.
            BaseCloudcheckLogger.debug(TAG, connectionErrorException.getMessage());
            throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_ADVICE);
        }
        return mReturnValues;
    }

    @Override
    protected void parseParams(Bundle requestBundle) {
        // A missing ADVICE_CODE is rejected with IllegalArgumentException rather than a
        // ServiceException; a missing LANGUAGE falls back to "en".
        this.mAdviceCode = requestBundle.getString("ADVICE_CODE");
        this.mLanguage = requestBundle.getString("LANGUAGE");

        if (mAdviceCode == null) {
            throw new IllegalArgumentException("You must provide a valid advice code to execute this request");
        }
        if (mLanguage == null) {
            mLanguage = DEFAULT_LANGUAGE;
        }
    }
}
