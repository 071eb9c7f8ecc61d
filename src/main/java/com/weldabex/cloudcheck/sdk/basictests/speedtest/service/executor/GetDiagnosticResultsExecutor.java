/*
 * Retrieves the overall analysis result for a test id given in the bundle. It returns the response
 * code under "RETURN_VALUE" and the data under "OVERAL_ANALYSIS_RESULTS", then calls the optional
 * shared callback with the executor's stored context. Errors are split into two codes: a non-1000
 * response keeps ERROR_SUBMIT_TEST_RESULT_BAD_CODE, and any other exception becomes
 * ERROR_SUBMIT_TEST_RESULT_CONNECTION.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.DiagnosticResultsRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.DiagnosticResultsResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class GetDiagnosticResultsExecutor extends BaseAbstractExecutor {

    private static final String TAG = GetDiagnosticResultsExecutor.class.getSimpleName();
    private String mTestId;
    private static OnPostExecute<DiagnosticResultsResponse> mOnPostExecute;

    public static void setOnPostExecute(OnPostExecute<DiagnosticResultsResponse> onPostExecute) {
        mOnPostExecute = onPostExecute;
    }

    /**
     * mTestId starts null and is set only by parseParams, which rejects a missing TEST_ID with
     * IllegalArgumentException.
     */
    public GetDiagnosticResultsExecutor() {
        mTestId = null;
    }

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {
        int responseCode;
        OverallAnalysisResult data = null;
        DiagnosticResultsResponse response;

        try {
            DiagnosticResultsRequest request = new DiagnosticResultsRequest(ctx, this.mTestId);
            response = request.executeRequest(mAccessToken);
            responseCode = response.getCode();

            if (responseCode != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
            } else {
                data = response.getData();
                // On success the stored code is always 1000, because any other value threw above.
                mReturnValues.putInt("RETURN_VALUE", responseCode);
                mReturnValues.putSerializable("OVERAL_ANALYSIS_RESULTS", data);

                if (mOnPostExecute != null) {
                    // Passes mContext rather than the ctx argument that executeImpl received.
                    mOnPostExecute.onPostExecute(response, mContext);
                }
            }

        } catch (Exception connectionErrorException) {
            BaseCloudcheckLogger.debug(TAG, connectionErrorException.getMessage());
            // The bad-code ServiceException thrown inside the try is rethrown unchanged so its
            // code is not overwritten. A null response ends up as a connection error through its
            // NullPointerException.
            if (connectionErrorException instanceof ServiceException) {
                throw (ServiceException) connectionErrorException;
            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION);
            }
        }

        return mReturnValues;
    }

    @Override
    protected void parseParams(Bundle requestBundle) {
        this.mTestId = requestBundle.getString("TEST_ID");
        if (mTestId == null) {
            throw new IllegalArgumentException("You must provide a valid test id to execute this request");
        }
    }

}
