/*
 * Starts a checkup on the server and, on a 1000 response, saves the returned test servers, test
 * id, content sites and derived coordinates through BaseBasicTestsStorageManager. The response is
 * returned in a new Bundle under "start_checkup_response", not in mReturnValues. Every failure
 * inside the try, including a missing response, becomes ERROR_START_CHECKUP.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.TestID;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.StartCheckupRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.StartCheckupResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class StartCheckupExecutor extends BaseAbstractExecutor {

    private static final String TAG = StartCheckupExecutor.class.getSimpleName();

    private static OnPostExecute<StartCheckupResponse> onPostExecute;

    public static void setOnPostExecute(OnPostExecute<StartCheckupResponse> callback) {
        onPostExecute = callback;
    }

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {

        Bundle data = new Bundle();
        // Created outside the try, so a constructor exception is not wrapped.
        BaseAbstractRequest<StartCheckupResponse> request = new StartCheckupRequest(ctx);
        StartCheckupResponse response = null;

        BaseCloudcheckLogger.debug(TAG, "executeImpl");

        try {

            response = request.executeRequest(mAccessToken);

            // The callback runs before the code check, so it also receives null or failed
            // responses; an exception it throws is converted to ERROR_START_CHECKUP below.
            if (onPostExecute != null) {
                onPostExecute.onPostExecute(response, mContext);
            }

            if (response == null || response.getCode() != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_START_CHECKUP);
            }

            TestID result = response.getData();

            // Each value is saved by a separate call, so if a later save throws, the earlier calls
            // have already run while the executor still reports an error.
            BaseBasicTestsStorageManager.saveCloudcheckTestServers(mContext, result.getCloudcheckTestServers());
            BaseBasicTestsStorageManager.saveTestId(mContext, result.getTestId());
            BaseBasicTestsStorageManager.saveContentSites(mContext, result.getContentSites());
            BaseBasicTestsStorageManager.saveDerivedLatitude(mContext, result.getDerivedLatitude());
            BaseBasicTestsStorageManager.saveDerivedLongitude(mContext, result.getDerivedLongitude());

            data.putSerializable("start_checkup_response", response);

        } catch (Exception connectionErrorException) {
            // The exception is neither logged nor kept, so the caller sees only the error code.
            throw new ServiceException(CloudcheckServiceException.ERROR_START_CHECKUP);
        }

        return data;
    }


    @Override
    protected void parseParams(Bundle requestBundle) {

    }


}
