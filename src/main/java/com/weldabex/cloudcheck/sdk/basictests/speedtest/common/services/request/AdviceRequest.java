package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.AdviceResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * This class is in charge of asking Cloudcheck service for an advice.
 */
public class AdviceRequest extends BaseAbstractRequest<AdviceResponse> {

    private String mAdviceCode;

    private String mLanguage;

    /**
     * Contructor that takes the context of the application and the advice code to be queried.
     *
     * @param context the context of the application.
     * @param adviceCode the advice code to be queried.
     * @param language the language the advice has to be delivered.
     */
    public AdviceRequest(Context context, String adviceCode, String language) {
        super(context);

        // Only the advice code is checked. A null language still builds a URL, with the text
        // "null" as the query value.
        if (adviceCode == null) {
            throw new IllegalArgumentException("The advice code can not be null");
        }

        mAdviceCode = adviceCode;
        mLanguage = language;
    }

    @Override
    protected String prepareUrl() {

        // The base URL must end with a slash, because the path is appended without one. Both
        // values go in as they are, without URL encoding. For example, code "X1" and language "en"
        // give base + "api/v2/message/advice/X1?language=en".
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl()
                + "api/v2/message/advice/" + mAdviceCode
                + "?language=" + mLanguage;
    }

    @Override
    protected AdviceResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {

        // The builder gets the URL and headers first, and build is called last. The GET result is
        // parsed as an AdviceResponse.
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpManager = mHttpBuilder.build(HttpManager.RequestTypes.GET);

        return mHttpManager.execute(AdviceResponse.class);
    }
}
