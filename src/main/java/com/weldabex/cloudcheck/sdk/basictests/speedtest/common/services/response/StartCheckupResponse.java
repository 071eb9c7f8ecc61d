package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.TestID;

import f3.c_2;

import java.io.Serializable;

/**
 * Unlike the other responses it is Serializable, so a non-null TestID must also be Serializable
 * for serialization to succeed.
 */
public class StartCheckupResponse implements Serializable {

    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    @c_2("data")
    private TestID data;

    public int getCode() {
        return code;
    }

    public TestID getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
