package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;

/**
 * {@code ExceptionHandler} is for listeners that would like to get notified of exceptions
 * related to sdk testing process.
 */
public interface ExceptionHandler {

    /**
     * To handle SDK exceptions.
     *
     * @param e CloudcheckException
     */
    void handle(CloudcheckException e);
}
