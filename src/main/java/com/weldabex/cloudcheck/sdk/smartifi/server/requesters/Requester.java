/*
 * A server call that runs with a Context, reports its Status and exposes its typed response.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.requesters;

import android.content.Context;

public interface Requester<T> {

    enum Status {
        UNKNOWN,
        DONE,
        CONNECTION_ERROR,
        ERROR,
        UNAUTHORIZED
    }

    Requester.Status execute(Context context);

    Requester.Status getStatus();

    T getResponse();
}
