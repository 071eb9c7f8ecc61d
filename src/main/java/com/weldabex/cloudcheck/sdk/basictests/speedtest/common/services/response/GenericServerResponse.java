package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import f3.c_2;

/**
 * Carries only code and message and exposes no setters.
 */
public class GenericServerResponse {
    @c_2("code")
    private int mCode;
    @c_2("message")
    private String mMessage;

    public int getCode () {
        return mCode;
    }

    public String getMessage () {
        return mMessage;
    }
}
