/*
 * Submits download and upload speed results for a test id. parseParams reads them from the bundle
 * into a request builder from the static requestBuilderCreator and lets an optional static
 * parseParamsHelper add more fields. executeImpl then builds and sends the request with the access
 * token. Both hooks are static, so replacing one changes every later instance; the static
 * initializer installs a creator for the plain Builder and no helper. A non-1000 code yields
 * ERROR_SUBMIT_TEST_RESULT_BAD_CODE, and any other exception yields
 * ERROR_SUBMIT_TEST_RESULT_CONNECTION.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.SubmitAgentTestBasicRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class SubmitAgentSpeedTestRequestExecutor extends BaseAbstractExecutor {

    private static final String TAG = SubmitTestRequestExecutor.class.getSimpleName();


    private static ParseParamsHelper<SubmitAgentTestBasicRequest.Builder> parseParamsHelper;


    /**
     * Passing null skips the extra parsing step in parseParams.
     */
    public static void setParseParamsHelper(ParseParamsHelper helper) {
        parseParamsHelper = helper;
    }


    private static RequestBuilderCreator<SubmitAgentTestBasicRequest.Builder> requestBuilderCreator;

    /**
     * The creator decides which Builder subtype parseParams fills; with a null creator,
     * parseParams throws a NullPointerException.
     */
    public static void setRequestBuilderCreator(RequestBuilderCreator creator) {
        requestBuilderCreator = creator;
    }


    private static OnPostExecute<GenericServerResponse> onPostExecute;


    public static void setOnPostExecute(OnPostExecute<GenericServerResponse> callback) {
        onPostExecute = callback;
    }


    /**
     * Set by parseParams. executeImpl dereferences it before its try block, so running without
     * parseParams throws a NullPointerException that is not converted to a ServiceException.
     */
    protected SubmitAgentTestBasicRequest.Builder mRequestBuilder;
    protected String mTestId;


    static {
        setRequestBuilderCreator(new RequestBuilderCreator<SubmitAgentTestBasicRequest.Builder>() {
            @Override
            public SubmitAgentTestBasicRequest.Builder create() {
                return new SubmitAgentTestBasicRequest.Builder();
            }
        });

        setParseParamsHelper(null);
    }

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {

        GenericServerResponse response = null;
        int responseCode;
        // The builder receives the context and test id only here; the speed results were already
        // set in parseParams.
        BaseAbstractRequest request = mRequestBuilder.build(ctx, mTestId);

        try {
            response = (GenericServerResponse) request.executeRequest(mAccessToken);
            responseCode = response.getCode();

            // Called before the code check, so it also sees failed responses; a null response has
            // already failed on getCode and never reaches it.
            if (onPostExecute != null) {
                onPostExecute.onPostExecute(response, mContext);
            }

            if (responseCode != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
            } else {
                mReturnValues.putInt("RETURN_VALUE", responseCode);
            }
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, e.getMessage());
            // Keeps the bad-code error distinct from transport errors by rethrowing it unchanged.
            if (e instanceof ServiceException) {
                throw (ServiceException) e;
            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION);
            }
        }

        return mReturnValues;
    }

    @Override
    protected void parseParams(Bundle requestBundle) {
        this.mTestId = requestBundle.getString("TEST_ID");
        DownloadSpeedTestResult downloadResult = (DownloadSpeedTestResult) requestBundle.getSerializable("DOWNLOAD_SPEED_RESULT");
        UploadSpeedTestResult uploadResult = (UploadSpeedTestResult) requestBundle.getSerializable("UPLOAD_SPEED_RESULT");

        mRequestBuilder = requestBuilderCreator.create();
        // Either result is null when its key is absent and is passed to the builder as it is.
        mRequestBuilder.agentSpeedTestResult(downloadResult, uploadResult);

        // Runs after the speed results are set, so a helper can add fields on top of them.
        if (parseParamsHelper != null) {
            parseParamsHelper.parseParams(requestBundle, mRequestBuilder);
        }
    }


    /**
     * Factory hook that lets code in this package substitute a Builder subtype for parseParams to
     * fill.
     */
    interface RequestBuilderCreator<T extends SubmitAgentTestBasicRequest.Builder> {
        T create();
    }

    /**
     * Hook that copies extra bundle values into the builder after the standard ones.
     */
    interface ParseParamsHelper<T extends SubmitAgentTestBasicRequest.Builder> {
        void parseParams(Bundle requestBundle, T requestBuilder);
    }

}
