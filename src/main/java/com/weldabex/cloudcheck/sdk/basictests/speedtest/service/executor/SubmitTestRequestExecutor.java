/*
 * Submits the combined result of a basic test run for one test id: home network state, speed
 * result, home network diagnostic and gateway ping results. parseParams must run before
 * executeImpl. It builds a HomeNetworkCheckResult from the device's current network state plus the
 * ping result, reads the other results from the Bundle, fills a builder from the static creator,
 * and then lets the optional static helper add more. executeImpl builds the request, runs it with
 * the inherited access token, passes each response to the optional static listener, and accepts
 * only code 1000. Every other code, and every non-ServiceException failure, becomes a
 * ServiceException.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.GatewayPingResults;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkCheckResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.SubmitTestBasicRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;

public class SubmitTestRequestExecutor extends BaseAbstractExecutor {

  /**
   * Package-private hook that runs last in parseParams, for adding fields from the same Bundle.
   */
  interface ParseParamsHelper<T extends SubmitTestBasicRequest.Builder> {

    void parseParams(Bundle params, T builder);
  }

  interface RequestBuilderCreator<T extends SubmitTestBasicRequest.Builder> {

    T create();
  }

  private static final String TAG = SubmitTestRequestExecutor.class.getSimpleName();
  private static OnPostExecute<GenericServerResponse> onPostExecute;

  private static RequestBuilderCreator<SubmitTestBasicRequest.Builder> requestBuilderCreator;
  private static ParseParamsHelper<SubmitTestBasicRequest.Builder> parseParamsHelper;
  private SubmitTestBasicRequest.Builder mRequestBuilder;
  private String mTestId;

  public static void setOnPostExecute(OnPostExecute<GenericServerResponse> onPostExecute) {
    SubmitTestRequestExecutor.onPostExecute = onPostExecute;
  }

  static {
    // Defaults: a new empty Builder on each call, and no extra parsing. The public setters replace
    // these for every later instance.
    setRequestBuilderCreator(new RequestBuilderCreator<SubmitTestBasicRequest.Builder>() {

      @Override public SubmitTestBasicRequest.Builder create() {
        return new SubmitTestBasicRequest.Builder();
      }
    });
    setParseParamsHelper(null);
  }

  public static void setParseParamsHelper(
      ParseParamsHelper<SubmitTestBasicRequest.Builder> parseParamsHelper) {
    SubmitTestRequestExecutor.parseParamsHelper = parseParamsHelper;
  }

  public static void setRequestBuilderCreator(
      RequestBuilderCreator<SubmitTestBasicRequest.Builder> requestBuilderCreator) {
    SubmitTestRequestExecutor.requestBuilderCreator = requestBuilderCreator;
  }

  @Override protected Bundle executeImpl(Context context) throws ServiceException {
    // mRequestBuilder is only assigned in parseParams. The build call is outside the try, so its
    // exceptions are not converted into ERROR_SUBMIT_TEST_RESULT_CONNECTION.
    BaseAbstractRequest baseAbstractRequest = mRequestBuilder.build(context, mTestId);

    try {
      GenericServerResponse response = (GenericServerResponse) baseAbstractRequest.executeRequest(mAccessToken);

      int respondCode = response.getCode();

      if (onPostExecute != null) {
        // The listener runs before the code check, so it is also called for rejected responses.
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
      // The bad-code ServiceException thrown in the try is caught here as well. Rethrowing it
      // unchanged keeps it distinct from connection failures, which get the
      // ERROR_SUBMIT_TEST_RESULT_CONNECTION code.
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

    HomeNetworkCheckResult homeNetworkCheckResult = new HomeNetworkCheckResult();
    // Any state for which isCellular returns false takes the WiFi branch. On cellular, only the
    // four WiFi flags are set, to false, and every other field keeps whatever a new
    // HomeNetworkCheckResult starts with.
    if (BaseNetworkUtils.isCellular(mContext)) {
      homeNetworkCheckResult.setWifiDgReachable(false);
      homeNetworkCheckResult.setWifiIpAssigned(false);
      homeNetworkCheckResult.setWifiConnected(false);
      homeNetworkCheckResult.setWifiDgAssigned(false);
    } else {
      // The rx and tx rates are set to 0 and all four WiFi flags to true without being measured;
      // gateway, BSSID, SSID, MAC and IP come from the current connection.
      homeNetworkCheckResult.setRxRate(0);
      homeNetworkCheckResult.setWifiDefaultGateway(BaseNetworkUtils.getGatewayIP(mContext));
      homeNetworkCheckResult.setBssid(BaseNetworkUtils.getBssIdConnection(mContext));
      homeNetworkCheckResult.setSsid(BaseNetworkUtils.getWifiConnectedInterfaceSsid(mContext));
      homeNetworkCheckResult.setClientMacAddress(BaseNetworkUtils.getMyMacAddress());
      homeNetworkCheckResult.setWifiIpAddress(BaseNetworkUtils.getIpAddressInNetworkByteOrder(mContext));
      homeNetworkCheckResult.setTxRate(0);
      homeNetworkCheckResult.setWifiDgReachable(true);
      homeNetworkCheckResult.setWifiIpAssigned(true);
      homeNetworkCheckResult.setWifiConnected(true);
      homeNetworkCheckResult.setWifiDgAssigned(true);
    }

    // The ping result is attached in both branches. A missing key gives null, which is stored as
    // is, and the same holds for the three results below.
    PingResult pingResult = (PingResult) params.getSerializable("PING_RESULT");
    homeNetworkCheckResult.setWifiLatencyResult(pingResult);

    SpeedTestResult speedTestResult =
        (SpeedTestResult) params.getSerializable("SPEED_RESULT");

    GatewayPingResults gatewayPingResults =
        (GatewayPingResults) params.getSerializable("GATEWAY_PING_RESULT");

    HomeNetworkDiagnosticResult homeNetworkDiagnosticResult = (HomeNetworkDiagnosticResult) params
        .getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");

    // The builder is filled only after every Bundle value is read. The helper runs last, so it can
    // override any of these four fields.
    mRequestBuilder = requestBuilderCreator.create();
    mRequestBuilder.homeNetworkCheckResult(homeNetworkCheckResult);
    mRequestBuilder.speedTestResult(speedTestResult);
    mRequestBuilder.homeNetworkDiagnosticResult(homeNetworkDiagnosticResult);
    mRequestBuilder.gatewayPingResults(gatewayPingResults);

    if (parseParamsHelper != null) {
      parseParamsHelper.parseParams(params, mRequestBuilder);
    }
  }
}
