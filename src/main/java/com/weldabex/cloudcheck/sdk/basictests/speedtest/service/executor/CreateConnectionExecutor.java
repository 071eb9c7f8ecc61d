/*
 * Asks the server to create a connection with the prepared access token and stores the returned
 * connection id and ISP name. It returns the response in mReturnValues under
 * "create_connection_response", then notifies the optional shared callback.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.CreateConnectionRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;

public class CreateConnectionExecutor extends BaseAbstractExecutor {


    /**
     * Static, so one callback serves all instances; it runs only after the id and ISP name have
     * been saved.
     */
    private static OnPostExecute<CreateConnectionResponse> onPostExecute;


    public static void setOnPostExecute(OnPostExecute<CreateConnectionResponse> callback) {
        onPostExecute = callback;
    }


    @Override
    protected void parseParams(Bundle requestBundle) {

    }

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {

        try {
            CreateConnectionRequest request = new CreateConnectionRequest(ctx);
            CreateConnectionResponse response = request.executeRequest(mAccessToken);

            // A null response or any code other than 1000 counts as failure.
            if (response == null || response.getCode() != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_CREATE_CONNECTION);
            }

            BaseBasicTestsStorageManager.saveConnectionId(mContext, response.getData().getConnectionId());
            BaseBasicTestsStorageManager.saveIspName(mContext, response.getData().getIspName());
            mReturnValues.putSerializable("create_connection_response", response);

            if (onPostExecute != null) {
                onPostExecute.onPostExecute(response, ctx);
            }

        } catch (Exception connectionErrorException) {
            // Catches everything, including the ServiceException thrown above and errors from
            // storage or the callback, so every failure surfaces as ERROR_CREATE_CONNECTION.
            throw new ServiceException(CloudcheckServiceException.ERROR_CREATE_CONNECTION);
        }

        return mReturnValues;
    }

}
