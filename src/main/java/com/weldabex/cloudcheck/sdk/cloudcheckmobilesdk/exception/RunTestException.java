package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * The broadband test could not be started with the given test nodes.
 */
public class RunTestException extends CloudcheckException {

	public RunTestException(Exception exc) {
		super(exc);
	}

}
