/*
 * Sends a request built from the parent class's builder and test id, but reports the outcome
 * through a ResultReceiver taken from the Bundle. On a bad server code it does not throw.
 * executeImpl builds and runs the request and passes each response to this class's own static
 * listener. On code 1000 it sends STATUS_DISPLAYED_SPEED_FINISHED; otherwise it sends
 * STATUS_DISPLAYED_SPEED_ERROR with an ERROR_TYPE message.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class SubmitSpeedDisplayedRequestExecutor extends SubmitAgentSpeedTestRequestExecutor {

  /**
   * Bundle key that carries the error message sent with STATUS_DISPLAYED_SPEED_ERROR.
   */
  public static final String ERROR_TYPE = "ERROR_TYPE";

  private final static String TAG = SubmitTestRequestExecutor.class.getSimpleName();

  ResultReceiver mResultReceiver;

  /**
   * Static, so a single listener is shared by every instance of this class.
   */
  private static OnPostExecute<GenericServerResponse> onPostExecute;

  public static void setOnPostExecute(OnPostExecute<GenericServerResponse> onPostExecute) {
    SubmitSpeedDisplayedRequestExecutor.onPostExecute = onPostExecute;
  }

  @Override protected Bundle executeImpl(Context context) throws ServiceException {
    // mRequestBuilder and mTestId are not declared here; they are inherited from the parent class.
    BaseAbstractRequest baseAbstractRequest = mRequestBuilder.build(context, mTestId);

    try {
      GenericServerResponse response = (GenericServerResponse) baseAbstractRequest.executeRequest(mAccessToken);

      int respondCode = response.getCode();

      if (onPostExecute != null) {
        onPostExecute.onPostExecute(response, mContext);
      }

      // 1000 is the server's success code
      if (respondCode == 1000) {
        mReturnValues.putInt("RETURN_VALUE", respondCode);
        mResultReceiver.send(SyncStatus.STATUS_DISPLAYED_SPEED_FINISHED.getValue(), null);
      } else {
        // A non-1000 code is not thrown. The error goes to the receiver, and the method returns
        // normally without this call putting RETURN_VALUE.
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_TYPE,
            CloudcheckServiceException.ERROR_SUBMIT_DISPLAYED_SPEED_BAD_CODE.getExceptionMsge());

        mResultReceiver.send(SyncStatus.STATUS_DISPLAYED_SPEED_ERROR.getValue(), bundle);
      }
    } catch (Exception e) {
      BaseCloudcheckLogger.debug(TAG, e.getMessage());
      // Only a ServiceException leaves this method. Any other failure is sent to the receiver as a
      // connection error, and the method still returns normally.
      if (e instanceof ServiceException) {
        throw (ServiceException) e;
      } else {
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_TYPE,
            CloudcheckServiceException.ERROR_SUBMIT_DISPLAYED_SPEED_CONNECTION.getExceptionMsge());

        mResultReceiver.send(SyncStatus.STATUS_DISPLAYED_SPEED_ERROR.getValue(), bundle);
      }
    }

    return mReturnValues;
  }

  @Override protected void parseParams(Bundle params) {
    super.parseParams(params);

    mResultReceiver = params.getParcelable("SyncConstants.STATUS_RECEIVER");
  }
}
