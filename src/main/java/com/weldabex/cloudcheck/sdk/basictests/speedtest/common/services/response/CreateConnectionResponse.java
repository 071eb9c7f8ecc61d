package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the connection request: the envelope (code 1000 is success) with the connection id and
 * the ISP name the cloud gives this connection.
 */
public class CreateConnectionResponse implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Connection data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Connection getData() {
        return data;
    }

    public static class Connection implements Serializable {
        @SerializedName("connectionId")
        private String connectionId;
        @SerializedName("ispName")
        private String ispName;

        public String getConnectionId() {
            return connectionId;
        }

        public String getIspName() {
            return ispName;
        }
    }
}
