/*
 * Builds the HTTP call that asks for the effective Cloudcheck server URL. The constructor stores
 * the base URL in the inherited field. executeRequestImpl then fills the inherited builder with
 * target, headers and an empty body, builds an HttpManager with the verb from BaseServicesAPI, and
 * has it parse the reply into GetCloudcheckEffectiveServerUrlResponse.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.requests;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.GetCloudcheckEffectiveServerUrlResponse;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

public class GetCloudcheckEffectiveServerUrlRequest extends BaseAbstractRequest<GetCloudcheckEffectiveServerUrlResponse> {

    public GetCloudcheckEffectiveServerUrlRequest(Context context, String baseUrl) {
        super(context);
        mUrl = baseUrl;
    }

    @Override
    protected String prepareUrl() {
        // The path is joined with no separator, so mUrl must end with a slash: "x/" gives
        // "x/api/v2/misc/cloudcheckurl".
        return mUrl + "api/v2/misc/cloudcheckurl";
    }

    @Override
    protected GetCloudcheckEffectiveServerUrlResponse executeRequestImpl(Token token) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {

        mHttpBuilder.urlTarget(mUrl);

        mHeaderParameter.put("cc_country_code", null);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);

        // The build comes after the target, headers and body are set, so the manager receives all
        // of them.
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.GetCloudcheckEffectiveServerUrl.VERB);

        return mHttpManager.execute(GetCloudcheckEffectiveServerUrlResponse.class);
    }
}
