/*
 * Submits an upload speed test result for one test id and maps the server's reply onto a return
 * value or a ServiceException. parseParams has to run first: it stores the test id, takes the
 * UploadSpeedTestResult from the Bundle, makes a builder with the static creator and lets the
 * optional static helper extend it. executeImpl builds the request, runs it with the inherited
 * access token, lets the optional static listener see the response, and treats only code 1000 as
 * success. Because the hooks are static, replacing one affects every later instance.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.SubmitUploadTestBasicRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class SubmitUploadSpeedTestRequestExecutor extends BaseAbstractExecutor {

  private final static String TAG = SubmitTestRequestExecutor.class.getSimpleName();


  /**
   * Hook for copying extra Bundle values into the builder. It is package-private, so only code in
   * this package can implement it.
   */
  interface ParseParamsHelper<T extends SubmitUploadTestBasicRequest.Builder> {

    void parseParams(Bundle params, T builder);
  }

  interface RequestBuilderCreator<T extends SubmitUploadTestBasicRequest.Builder> {

    T create();
  }

  private static OnPostExecute<GenericServerResponse> onPostExecute;
  private static RequestBuilderCreator<SubmitUploadTestBasicRequest.Builder> requestBuilderCreator;
  private static ParseParamsHelper<SubmitUploadTestBasicRequest.Builder> parseParamsHelper;

  private SubmitUploadTestBasicRequest.Builder mRequestBuilder;
  private String mTestId;


  public static void setOnPostExecute(OnPostExecute<GenericServerResponse> onPostExecute) {
    SubmitUploadSpeedTestRequestExecutor.onPostExecute = onPostExecute;
  }

  static {
    // Defaults set at class load: each create call returns a new empty Builder, and there is no
    // helper.
    setRequestBuilderCreator(new RequestBuilderCreator<SubmitUploadTestBasicRequest.Builder>() {

      @Override
      public SubmitUploadTestBasicRequest.Builder create() {
        return new SubmitUploadTestBasicRequest.Builder();
      }
    });
    setParseParamsHelper(null);
  }

  public static void setParseParamsHelper(
      ParseParamsHelper<SubmitUploadTestBasicRequest.Builder> parseParamsHelper) {
    SubmitUploadSpeedTestRequestExecutor.parseParamsHelper = parseParamsHelper;
  }

  public static void setRequestBuilderCreator(
      RequestBuilderCreator<SubmitUploadTestBasicRequest.Builder> requestBuilderCreator) {
    SubmitUploadSpeedTestRequestExecutor.requestBuilderCreator = requestBuilderCreator;
  }

  @Override protected Bundle executeImpl(Context context) throws ServiceException {
    // This needs parseParams to have set mRequestBuilder. An exception from build is outside the
    // try and propagates unconverted.
    BaseAbstractRequest baseAbstractRequest = mRequestBuilder.build(context, mTestId);

    try {
      GenericServerResponse response = (GenericServerResponse) baseAbstractRequest.executeRequest(mAccessToken);

      int respondCode = response.getCode();

      // The listener gets the response before the code is checked, including responses that are
      // then rejected.
      if (onPostExecute != null) {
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
      // The bad-code ServiceException from above is caught here too and rethrown unchanged. Other
      // exceptions, including a failed cast of the response, become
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

    UploadSpeedTestResult uploadSpeedTestResult =
        (UploadSpeedTestResult) params.getSerializable("SPEED_RESULT");

    // A new builder is made per parseParams call. The helper runs after speedTestResult is set, so
    // it may overwrite it.
    mRequestBuilder = requestBuilderCreator.create();
    mRequestBuilder.speedTestResult(uploadSpeedTestResult);

    if (parseParamsHelper != null) {
      parseParamsHelper.parseParams(params, mRequestBuilder);
    }
  }
}
