package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * Submitting the results or getting the final analysis from the cloud failed.
 */
public class FinalResultException extends CloudcheckException {

	public FinalResultException(Exception exc) {
		super(exc);
	}

}
