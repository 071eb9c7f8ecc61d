/*
 * Sends the results of one checkup to the service. The path ends with the test id. The Builder
 * gathers the download and upload speed results and adds a diagnostic result, then creates the
 * request. executeRequestImpl wraps the three results into one ConnectionAgentTestResult and sends
 * it as the body, using the verb defined in BaseServicesAPI.SubmitTest, and it logs each part as
 * JSON first. The protected create and createDiagnosticResult hooks let a Builder subclass change
 * the request type or the diagnostic content.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionAgentTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

import com.google.gson.Gson;

/**
 * This class is in charge of sending the tests results to Cloudcheck service.
 *
 */
public class SubmitAgentTestBasicRequest extends BaseAbstractRequest<GenericServerResponse> {

    /**
     * Comes from Builder.createDiagnosticResult, not from the caller.
     */
    private BasicDiagnosticResult mDiagnosticResult;

    private DownloadSpeedTestResult mDownloadSpeedTestResult;

    private UploadSpeedTestResult mUploadSpeedTestResult;

    private String mTestId;

    /**
     * Protected, so requests are made through Builder.build or a subclass. It does no null checks
     * itself: only testId is checked, and that check happens in Builder.build.
     */
    protected SubmitAgentTestBasicRequest(Context context, String testId,
                                          BasicDiagnosticResult diagnosticResult,
                                          DownloadSpeedTestResult downloadSpeedtestResult,
                                          UploadSpeedTestResult uploadSpeedTestResult) {
        super(context);

        mDownloadSpeedTestResult = downloadSpeedtestResult;
        mUploadSpeedTestResult = uploadSpeedTestResult;
        mDiagnosticResult = diagnosticResult;
        mTestId = testId;
    }

    @Override
    protected String prepareUrl() {
        // mTestId goes into the path unencoded. For an id such as "abc" the path ends in
        // checkup/abc.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl()
                + "api/v2/diagnostics/checkup/" + mTestId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException,
            HttpManager.HttpManagerResponseException {

        // The string arguments are built before debug is called. All three objects therefore go
        // through Gson on every execution, whatever the log level.
        BaseCloudcheckLogger.debug("SubmitAgentTestBasicRequest - DiagnosticResult: " + new Gson().toJson(mDiagnosticResult));
        BaseCloudcheckLogger.debug("SubmitAgentTestBasicRequest - DownloadSpeedTestResult: " + new Gson().toJson(mDownloadSpeedTestResult));
        BaseCloudcheckLogger.debug("SubmitAgentTestBasicRequest - UploadSpeedTestResult: " + new Gson().toJson(mUploadSpeedTestResult));

        // Wraps all three results into a single body object. Any of the speed results may be null
        // if the Builder never received them.
        ConnectionAgentTestResult m = new ConnectionAgentTestResult(mDiagnosticResult, mDownloadSpeedTestResult, mUploadSpeedTestResult);

        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(m);

        // This is a fourth Gson pass, over the combined body, and it runs whatever the log level
        // is.
        BaseCloudcheckLogger.debug("SubmitAgentTestBasicRequest - body: " + new Gson().toJson(m));

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.SubmitTest.VERB);

        return mHttpManager.execute(GenericServerResponse.class);
    }

    /**
     * Collects the speed results before build. The same Builder can build several requests, and
     * each one gets a fresh diagnostic result.
     */
    public static class Builder {

        private DownloadSpeedTestResult mDownloadSpeedTestResult;

        private UploadSpeedTestResult mUploadSpeedTestResult;

        /**
         * Both results are set together in one call. Calling it again replaces both.
         */
        public Builder agentSpeedTestResult(DownloadSpeedTestResult downloadSpeedTestResult,
                                            UploadSpeedTestResult uploadSpeedTestResult) {
            this.mDownloadSpeedTestResult = downloadSpeedTestResult;
            this.mUploadSpeedTestResult = uploadSpeedTestResult;

            return this;
        }

        /**
         * Rejects a null testId with IllegalArgumentException. If agentSpeedTestResult was never
         * called, both speed results are passed on as null.
         */
        public SubmitAgentTestBasicRequest build(Context context, String testId) {

            if (testId == null) {
                throw new IllegalArgumentException("The test identificator can not be null");
            }

            return create(context, testId, createDiagnosticResult(),
                    mDownloadSpeedTestResult, mUploadSpeedTestResult);
        }

        /**
         * A hook for subclasses to return their own request type with the same arguments.
         */
        protected SubmitAgentTestBasicRequest create(Context context, String testId,
                                                     BasicDiagnosticResult diagnosticResult,
                                                     DownloadSpeedTestResult downloadSpeedtestResult,
                                                     UploadSpeedTestResult uploadSpeedTestResult) {

            return new SubmitAgentTestBasicRequest(context, testId, diagnosticResult,
                    downloadSpeedtestResult, uploadSpeedTestResult);
        }

        /**
         * Returns a new BasicDiagnosticResult built by its no-argument constructor and not filled
         * in any further. A subclass can override this hook to add data.
         */
        protected BasicDiagnosticResult createDiagnosticResult() {

            BasicDiagnosticResult basicDiagnosticResult = new BasicDiagnosticResult();

            return basicDiagnosticResult;
        }
    }
}
