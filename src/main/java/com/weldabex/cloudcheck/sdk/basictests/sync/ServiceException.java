package com.weldabex.cloudcheck.sdk.basictests.sync;

/**
 * Thrown by an Executor when its request fails; the message is the error kind's text. SyncService
 * sends it to the receiver in the result Bundle under "SyncConstants.EXTRA_SERVICE_EXCEPTION".
 */
public class ServiceException extends Exception {

	public ServiceException(IServiceException serviceException) {
		super(serviceException.getExceptionMsge());
	}
}
