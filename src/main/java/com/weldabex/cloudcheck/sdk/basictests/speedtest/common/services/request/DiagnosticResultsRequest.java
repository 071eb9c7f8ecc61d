package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.DiagnosticResultsResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * This class is in charge of asking Cloudcheck service for the results of a diagnostic.
 */
public class DiagnosticResultsRequest extends BaseAbstractRequest<DiagnosticResultsResponse> {

    private String mTestId;

    /**
     * Constructor that takes the application context and the diagnostic identifier.
     *
     * @param context The context of the application.
     * @param testId The identifier of the test.
     */
    public DiagnosticResultsRequest(Context context, String testId) {
        super(context);

        // The id is checked here because it becomes part of the URL path. Without the check, a
        // null id would produce ".../result/null".
        if (testId == null) {
            throw new IllegalArgumentException("The test identifier can not be null");
        }

        mTestId = testId;
    }

    @Override
    protected String prepareUrl() {

        // The id is appended as-is. For example, testId "42" gives base +
        // "api/v2/diagnostics/checkup/result/42".
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl()
                + "api/v2/diagnostics/checkup/result/" + mTestId;
    }

    @Override
    protected DiagnosticResultsResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException,
            HttpManager.HttpManagerResponseException {

        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpManager = mHttpBuilder.build(HttpManager.RequestTypes.GET);

        return mHttpManager.execute(DiagnosticResultsResponse.class);
    }
}
