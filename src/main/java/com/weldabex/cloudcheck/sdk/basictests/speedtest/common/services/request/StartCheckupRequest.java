/*
 * Starts a diagnostic checkup on the service. It adds the stored connection id as a header, raises
 * both timeouts and sends the verb defined in BaseServicesAPI.StartCheckup. The reply is parsed as
 * StartCheckupResponse. The URL comes from the current environment with a fixed checkup path
 * appended.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.StartCheckupResponse;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * This class is in charge of start checkups in the Cloudcheck service.
 */
public class StartCheckupRequest extends BaseAbstractRequest<StartCheckupResponse> {

    /**
     * Name of the header that carries the connection id to the service.
     */
    private static final String PARAM_CC_CONNECTION_ID = "cc_connection_id";

    /**
     * Constructor that takes the application context.
     *
     * @param context The application context.
     */
    public StartCheckupRequest(Context context) {
        super(context);
    }

    @Override
    protected String prepareUrl() {

        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl()
                + "api/v2/diagnostics/checkup";
    }

    @Override
    protected StartCheckupResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException,
            HttpManager.HttpManagerResponseException {

        // The id is read from storage at execution time, not at construction, so an id stored
        // after this request was built is still sent. The value is put into the shared header map,
        // so each run overwrites the same key.
        mHeaderParameter.put(PARAM_CC_CONNECTION_ID,
                BaseBasicTestsStorageManager.getConnectionId(mContext));

        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        // Both the read timeout and the connect timeout are set to 60000. The other requests here
        // leave the builder's defaults in place.
        mHttpBuilder.readTimeout(60000);
        mHttpBuilder.connectTimeout(60000);
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.StartCheckup.VERB);

        return mHttpManager.execute(StartCheckupResponse.class);
    }
}
