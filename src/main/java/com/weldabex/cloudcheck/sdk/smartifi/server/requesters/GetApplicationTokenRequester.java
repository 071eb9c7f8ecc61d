/*
 * Fetches a new application token from the base URL through ObtainApplicationTokenRequest, passing
 * it no existing token. A returned token is stamped with the current time and the URL it came
 * from, then stored as this requester's response with status DONE. A null result gives status
 * ERROR, and HTTP exceptions pass straight to the caller.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.ObtainApplicationTokenRequest;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

public class GetApplicationTokenRequester extends BaseAbstractRequester<Token> {

    private static String TAG = GetApplicationTokenRequester.class.getSimpleName();

    private final String mBaseUrl;

    public GetApplicationTokenRequester(String url) {
        super(TAG);
        mBaseUrl = url;
    }

    @Override
    protected Requester.Status executeImplementation(Context context) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {

        Token token = new ObtainApplicationTokenRequest(context, mBaseUrl).executeRequest(null);

        if (token != null) {
            // isExpired counts the token's lifetime from this timestamp, so stamping it on receipt
            // starts the lifetime now rather than from zero.
            token.setRequestedAtTimestamp(System.currentTimeMillis());
            token.setRequestedByUrl(mBaseUrl);
            setResponse(token);
            setStatus(Requester.Status.DONE);
        } else setStatus(Requester.Status.ERROR);

        return getStatus();
    }

    @Override
    public String toString() {
        return "[" + super.toString() + ", " + mBaseUrl + "]";
    }
}
