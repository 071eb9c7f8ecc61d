package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * Base of the errors the testers hand to their ExceptionHandler. The cause (may be null) is the
 * exception that made the step fail, e.g. the ServiceException of a failed cloud request.
 */
public class CloudcheckException extends Exception {

	public CloudcheckException(Exception cause) {
		super(cause);
	}

}
