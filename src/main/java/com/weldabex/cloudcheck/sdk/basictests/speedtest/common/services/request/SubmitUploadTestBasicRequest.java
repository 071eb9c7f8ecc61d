/*
 * Builds and sends the request that submits an upload speed-test result, together with a
 * diagnostic result, to the checkup endpoint of one test id. The nested Builder stores the upload
 * result, rejects a null id and passes a newly created diagnostic result to an overridable factory
 * method. When the request runs, both are wrapped into one body. The HTTP builder receives URL,
 * headers and body before it is built with the submit verb, and the reply is parsed as a generic
 * response.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionUploadTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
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
public class SubmitUploadTestBasicRequest extends BaseAbstractRequest<GenericServerResponse> {

    private UploadSpeedTestResult mUploadSpeedTestResult;
    private BasicDiagnosticResult mDiagnosticResult;
    private String mTestId;

    protected SubmitUploadTestBasicRequest(Context context, String testId, BasicDiagnosticResult diagnosticResult, UploadSpeedTestResult uploadSpeedTestResult) {
        super(context);
        mUploadSpeedTestResult = uploadSpeedTestResult;
        mDiagnosticResult = diagnosticResult;
        mTestId = testId;
    }

    @Override
    protected String prepareUrl() {
        String url = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl();
        // Concatenation adds no slash, so the environment URL must end with one; test id 42 gives
        // a path ending in api/v2/diagnostics/checkup/42.
        return url + "api/v2/diagnostics/checkup/" + mTestId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {
        // The wrapper is created at execution time; the upload result may be null, since no step
        // checks it.
        ConnectionUploadTestResult mTestResult = new ConnectionUploadTestResult(mDiagnosticResult, mUploadSpeedTestResult);
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mTestResult);
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.SubmitTest.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    public static class Builder {

        private UploadSpeedTestResult mUploadSpeedTestResult;


        public SubmitUploadTestBasicRequest build(Context context, String testId) {
            if (testId == null) {
                throw new IllegalArgumentException("The test identificator can not be null");
            }
            // The id check runs before any object is created, so a null id fails at once with
            // IllegalArgumentException.
            return create(context, testId, createDiagnosticResult(), mUploadSpeedTestResult);
        }

        protected SubmitUploadTestBasicRequest create(Context context, String testId, BasicDiagnosticResult diagnosticResult, UploadSpeedTestResult uploadSpeedTestResult) {
            return new SubmitUploadTestBasicRequest(context, testId, diagnosticResult, uploadSpeedTestResult);
        }

        protected BasicDiagnosticResult createDiagnosticResult() {
            return new BasicDiagnosticResult();
        }


        /**
         * Stores the upload result, overwriting any earlier value, and returns this builder for
         * chaining.
         */
        public Builder speedTestResult(UploadSpeedTestResult uploadSpeedTestResult) {
            mUploadSpeedTestResult = uploadSpeedTestResult;
            return this;
        }
    }
}
