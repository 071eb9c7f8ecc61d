/*
 * Gson fills this holder from the reply to starting a checkup, with "data" read as a TestID. It is
 * read-only after deserialization and implements Serializable so the whole reply can be passed on
 * as a serialized object.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.TestID;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartCheckupResponse implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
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
