/*
 * Asks a redirector server which Cloudcheck server URL to use. It sends the token that
 * TokenManager holds for the redirector URL, stores the parsed reply as the response, and maps the
 * outcome to a Status. Once execute has run, getUrl reads the server URL out of that stored
 * response.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.sdk.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.requests.GetCloudcheckEffectiveServerUrlRequest;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.GetCloudcheckEffectiveServerUrlResponse;

public class GetCloudcheckEffectiveServerUrlRequester extends BaseAbstractRequester<GetCloudcheckEffectiveServerUrlResponse> {

    private static String TAG = GetCloudcheckEffectiveServerUrlRequester.class.getSimpleName();

    private final String mRedirectorUrl;

    public GetCloudcheckEffectiveServerUrlRequester(String redirectorUrl) {
        super(TAG);
        mRedirectorUrl = redirectorUrl;
    }

    @Override
    protected Requester.Status executeImplementation(Context context) throws HttpManager.HttpManagerIOException {

        // Only response exceptions are caught here; an HttpManagerIOException passes on to the
        // caller.
        try {
            GetCloudcheckEffectiveServerUrlResponse response = new GetCloudcheckEffectiveServerUrlRequest(context, mRedirectorUrl).executeRequest(TokenManager.sharedInstance(context).getToken(mRedirectorUrl));
            if (response != null) {
                setResponse(response);
                setStatus(Requester.Status.DONE);
            } else setStatus(Requester.Status.ERROR);
        } catch (HttpManager.HttpManagerResponseException e) {
            // Server-side (5xx) failures are reported as connection errors
            if (e.getCode() >= 500 && e.getCode() <= 599)
                setStatus(Requester.Status.CONNECTION_ERROR);
            else setStatus(Requester.Status.ERROR);
            // For example, a 503 reply ends as CONNECTION_ERROR, while a 404 or 401 ends as plain
            // ERROR; this method never sets UNAUTHORIZED.
            e.printStackTrace();
        }
        return getStatus();
    }

    public String getUrl() {
        GetCloudcheckEffectiveServerUrlResponse response = getResponse();
        // Gives null before a successful execute, and also when the reply carried no data object,
        // so callers must check for null before using the URL.
        return response != null && response.hasData() ? response.getData().getUrl() : null;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + ", " + mRedirectorUrl + "]";
    }
}
