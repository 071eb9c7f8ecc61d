/*
 * Submits an upload speed test result to the server for one test id, and turns the server's reply
 * into either a stored return value or a ServiceException. parseParams must run first. It reads
 * the test id and the DownloadSpeedTestResult from the Bundle, gets a builder from the static
 * creator, and lets the optional static helper add fields. executeImpl builds the request, runs it
 * with the inherited access token, shows each response to the optional static listener, and
 * accepts only code 1000. The three static hooks are shared by all instances, so a setter changes
 * every later submission.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.SubmitDownloadTestBasicRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class SubmitDownloadSpeedTestRequestExecutor extends BaseAbstractExecutor {

  private final static String TAG = SubmitTestRequestExecutor.class.getSimpleName();


  /**
   * Hook for adding request fields from the same Bundle. It is package-private, so only code in
   * this package can implement it.
   */
  interface ParseParamsHelper<T extends SubmitDownloadTestBasicRequest.Builder> {

    void parseParams(Bundle params, T builder);
  }

  interface RequestBuilderCreator<T extends SubmitDownloadTestBasicRequest.Builder> {

    T create();
  }

  private static OnPostExecute<GenericServerResponse> onPostExecute;
  private static RequestBuilderCreator<SubmitDownloadTestBasicRequest.Builder> requestBuilderCreator;
  private static ParseParamsHelper<SubmitDownloadTestBasicRequest.Builder> parseParamsHelper;

  private SubmitDownloadTestBasicRequest.Builder mRequestBuilder;
  private String mTestId;


  public static void setOnPostExecute(OnPostExecute<GenericServerResponse> onPostExecute) {
    SubmitDownloadSpeedTestRequestExecutor.onPostExecute = onPostExecute;
  }

  static {
    // Defaults installed at class load: a creator that returns a new empty Builder on each call,
    // and no extra parsing.
    setRequestBuilderCreator(new RequestBuilderCreator<SubmitDownloadTestBasicRequest.Builder>() {

      @Override
      public SubmitDownloadTestBasicRequest.Builder create() {
        return new SubmitDownloadTestBasicRequest.Builder();
      }
    });
    setParseParamsHelper(null);
  }

  public static void setParseParamsHelper(
      ParseParamsHelper<SubmitDownloadTestBasicRequest.Builder> parseParamsHelper) {
    SubmitDownloadSpeedTestRequestExecutor.parseParamsHelper = parseParamsHelper;
  }

  public static void setRequestBuilderCreator(
      RequestBuilderCreator<SubmitDownloadTestBasicRequest.Builder> requestBuilderCreator) {
    SubmitDownloadSpeedTestRequestExecutor.requestBuilderCreator = requestBuilderCreator;
  }

  @Override protected Bundle executeImpl(Context context) throws ServiceException {
    // mRequestBuilder and mTestId are only assigned in parseParams. The build call sits outside
    // the try, so its exceptions are not turned into a connection error.
    BaseAbstractRequest baseAbstractRequest = mRequestBuilder.build(context, mTestId);

    try {
      GenericServerResponse response = (GenericServerResponse) baseAbstractRequest.executeRequest(mAccessToken);

      int respondCode = response.getCode();

      if (onPostExecute != null) {
        // The listener is called before the code check, so it also sees failing responses.
        onPostExecute.onPostExecute(response, mContext);
      }

      // 1000 is the server's success code
      if (respondCode == 1000) {
        mReturnValues.putInt("RETURN_VALUE", respondCode);
      } else {
        throw new ServiceException(
            CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
      }
    } catch (Exception e) {
      BaseCloudcheckLogger.debug(TAG, e.getMessage());
      // The bad-code ServiceException thrown above lands in this catch too, and rethrowing it
      // unchanged keeps it from being reported as a connection error. Anything else, such as a
      // network failure or a ClassCastException on the response, becomes
      // ERROR_SUBMIT_TEST_RESULT_CONNECTION.
      if (e instanceof ServiceException) {
        throw (ServiceException) e;
      } else {
        throw new ServiceException(
            CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION);
      }
    }
    return mReturnValues;
  }

  @Override protected void parseParams(Bundle params) {
    mTestId = params.getString("TEST_ID");
    DownloadSpeedTestResult downloadSpeedTestResult =
        (DownloadSpeedTestResult) params.getSerializable("SPEED_RESULT");

    // A fresh builder is made for each call. The helper runs after the result is set, so it can
    // add to it or replace it.
    mRequestBuilder = requestBuilderCreator.create();
    mRequestBuilder.downloadSpeedTestResult(downloadSpeedTestResult);

    if (parseParamsHelper != null) {
      parseParamsHelper.parseParams(params, mRequestBuilder);
    }
  }
}
