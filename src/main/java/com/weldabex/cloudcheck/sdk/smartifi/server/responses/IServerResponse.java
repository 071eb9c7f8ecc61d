package com.weldabex.cloudcheck.sdk.smartifi.server.responses;

/**
 * Response of the cloud server: an application result code, a message and the data it carries.
 */
public interface IServerResponse<T> {

    int getCode();

    String getMessage();

    T getData();

    boolean isSuccess();

    boolean hasData();
}
