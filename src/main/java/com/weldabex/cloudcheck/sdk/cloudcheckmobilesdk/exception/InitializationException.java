package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * Creating the connection or starting the checkup on the cloud failed.
 */
public class InitializationException extends CloudcheckException {

	public InitializationException(Exception exc) {
		super(exc);
	}

}
