/*
 * Builds and sends the request that submits a download speed-test result, together with a
 * diagnostic result, to the checkup endpoint of one test id. The nested Builder stores the
 * download result, rejects a null id and passes a newly created diagnostic result to an
 * overridable factory method. When the request runs, the two results are wrapped into a single
 * body object. The HTTP builder is then filled with URL, headers and body and built with the
 * submit verb, and the server reply is parsed as a generic response.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionDownloadTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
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
public class SubmitDownloadTestBasicRequest extends BaseAbstractRequest<GenericServerResponse> {

    /**
     * Held until execution and may be null, since neither the builder nor the constructor checks
     * it.
     */
    private DownloadSpeedTestResult mDownloadSpeedTestResult;
    private BasicDiagnosticResult mDiagnosticResult;
    private String mTestId;

    protected SubmitDownloadTestBasicRequest(Context context, String testId, BasicDiagnosticResult diagnosticResult, DownloadSpeedTestResult downloadSpeedTestResult) {
        super(context);
        mDownloadSpeedTestResult = downloadSpeedTestResult;
        mDiagnosticResult = diagnosticResult;
        mTestId = testId;
    }

    @Override
    protected String prepareUrl() {
        String url = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl();
        // The test id is appended with no separator, so the environment URL must end with a slash;
        // test id 42 gives a path ending in api/v2/diagnostics/checkup/42.
        return url + "api/v2/diagnostics/checkup/" + mTestId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {
        ConnectionDownloadTestResult mTestResult = new ConnectionDownloadTestResult(mDiagnosticResult, mDownloadSpeedTestResult);
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mTestResult);
        // URL target, headers and body are all set before build, so the manager created with the
        // submit verb carries all three.
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.SubmitTest.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    public static class Builder {

        private DownloadSpeedTestResult mDownloadSpeedTestResult;


        public SubmitDownloadTestBasicRequest build(Context context, String testId) {
            if (testId == null) {
                throw new IllegalArgumentException("The test identificator can not be null");
            }
            // Unless createDiagnosticResult is overridden, each build gets its own new diagnostic
            // result.
            return create(context, testId, createDiagnosticResult(), mDownloadSpeedTestResult);
        }

        protected SubmitDownloadTestBasicRequest create(Context context, String testId, BasicDiagnosticResult diagnosticResult, DownloadSpeedTestResult downloadSpeedTestResult) {
            return new SubmitDownloadTestBasicRequest(context, testId, diagnosticResult, downloadSpeedTestResult);
        }

        protected BasicDiagnosticResult createDiagnosticResult() {
            return new BasicDiagnosticResult();
        }


        public Builder downloadSpeedTestResult(DownloadSpeedTestResult downloadSpeedTestResult) {
            mDownloadSpeedTestResult = downloadSpeedTestResult;
            return this;
        }
    }
}
