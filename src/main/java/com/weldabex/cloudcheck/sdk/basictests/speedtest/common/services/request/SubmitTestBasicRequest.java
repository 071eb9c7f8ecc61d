/*
 * Builds and sends the request that submits a full connection check to the checkup endpoint of one
 * test id, combining a diagnostic result, a speed-test result and gateway ping results. The nested
 * Builder collects these parts plus optional home network check and diagnostic results, and
 * rejects a null id. It copies only the non-null home network results into a newly created
 * diagnostic result. When the request runs, the three values are wrapped into one body, and the
 * HTTP builder is filled with URL, headers and body and built with the submit verb. The reply is
 * then parsed as a generic response.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.GatewayPingResults;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkCheckResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * Requests
 * Send results request
 */
public class SubmitTestBasicRequest extends BaseAbstractRequest<GenericServerResponse> {

    private SpeedTestResult mSpeedTestResult;
    /**
     * Final, unlike the other fields: set once in the constructor and passed unchanged into the
     * body.
     */
    private final GatewayPingResults mGatewayPingResults;
    private BasicDiagnosticResult mDiagnosticResult;
    private String mTestId;

    protected SubmitTestBasicRequest(Context context, String testId, BasicDiagnosticResult diagnosticResult, SpeedTestResult testResult, GatewayPingResults gatewayPingResults) {
        super(context);
        mSpeedTestResult = testResult;
        mDiagnosticResult = diagnosticResult;
        mGatewayPingResults = gatewayPingResults;
        mTestId = testId;
    }

    @Override
    protected String prepareUrl() {
        String url = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl();
        // The id is appended with no separator, so the environment URL must end with a slash; test
        // id 42 gives a path ending in api/v2/diagnostics/checkup/42.
        return url + "api/v2/diagnostics/checkup/" + mTestId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {
        // The body is rebuilt on every execution from the stored fields; the speed-test and
        // gateway values may be null, since nothing checks them.
        ConnectionTestResult mTestResult = new ConnectionTestResult(mDiagnosticResult, mSpeedTestResult, mGatewayPingResults);
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mTestResult);
        // All three builder settings come before build, so the manager created with the submit
        // verb carries them.
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.SubmitTest.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    public static class Builder {

        private HomeNetworkCheckResult mHomeNetworkCheckResult;
        private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
        private SpeedTestResult mSpeedTestResult;
        private GatewayPingResults mGatewayPingResults;


        public SubmitTestBasicRequest build(Context context, String mTestId) {
            if (mTestId == null) {
                throw new IllegalArgumentException("The test identificator can not be null");
            }
            BasicDiagnosticResult diagnosticResult = createDiagnosticResult();
            // A setter is only called for parts that were set on the builder, so unset parts leave
            // the diagnostic result as createDiagnosticResult returned it.
            if (mHomeNetworkDiagnosticResult != null) {
                diagnosticResult.setHomeNetworkDiagnosticResult(mHomeNetworkDiagnosticResult);
            }
            if (mHomeNetworkCheckResult != null) {
                diagnosticResult.setHomeNetworkCheckResult(mHomeNetworkCheckResult);
            }
            return create(context, mTestId, diagnosticResult, mSpeedTestResult);

        }



        protected SubmitTestBasicRequest create(Context context, String testId, BasicDiagnosticResult diagnosticResult, SpeedTestResult testResult) {
            // The request takes the speed-test and gateway ping values from this builder's fields.
            return new SubmitTestBasicRequest(context, testId, diagnosticResult, mSpeedTestResult, mGatewayPingResults);
        }

        protected BasicDiagnosticResult createDiagnosticResult() {
            return new BasicDiagnosticResult();
        }

        /**
         * Each setter overwrites any earlier value and returns this builder, so calls can be
         * chained before build.
         */
        public Builder gatewayPingResults(GatewayPingResults gatewayPingResults) {
            mGatewayPingResults = gatewayPingResults;
            return this;
        }

        public Builder homeNetworkCheckResult(HomeNetworkCheckResult homeNetworkCheckResult) {
            mHomeNetworkCheckResult = homeNetworkCheckResult;
            return this;
        }

        public Builder homeNetworkDiagnosticResult(HomeNetworkDiagnosticResult homeNetworkDiagnosticResult) {
            mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
            return this;
        }

        public Builder speedTestResult(SpeedTestResult speedTestResult) {
            mSpeedTestResult = speedTestResult;
            return this;
        }

        protected void addExtraParameters(BasicDiagnosticResult diagnosticResult, SpeedTestResult speedTestResult) {

        }
    }
}
