package com.weldabex.cloudcheck.sdk.basictests.sync;

/**
 * The kind of error a service request failed with.
 */
public interface IServiceException {

	int getExceptionresourceId();

	String getExceptionMsge();
}
