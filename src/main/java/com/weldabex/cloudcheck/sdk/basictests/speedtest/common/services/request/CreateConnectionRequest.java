/*
 * Asks the service to create a connection with a POST that has no body, and parses the reply as
 * CreateConnectionResponse. prepareUrl builds the address from the current environment.
 * executeRequestImpl sends the request using the base class fields mUrl and mHeaderParameter, and
 * it never reads its token argument.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * This class is in charge of requesting Cloudcheck service to create a connection.
 */
public class CreateConnectionRequest extends BaseAbstractRequest<CreateConnectionResponse> {

    /**
     * Constructor that takes the application context.
     *
     * @param context The application context.
     */
    public CreateConnectionRequest(Context context) {
        super(context);
    }

    @Override
    protected String prepareUrl() {
        // The base URL is joined to the path with no separator, so the path starts right after
        // whatever getUrl returns.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl()
                + "api/v2/general/connections";
    }

    @Override
    protected CreateConnectionResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException,
            HttpManager.HttpManagerResponseException {

        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        // No bodyValue is set before build, unlike the comment request, so the POST carries only
        // headers.
        mHttpManager = mHttpBuilder.build(HttpManager.RequestTypes.POST);

        return mHttpManager.execute(CreateConnectionResponse.class);
    }
}
