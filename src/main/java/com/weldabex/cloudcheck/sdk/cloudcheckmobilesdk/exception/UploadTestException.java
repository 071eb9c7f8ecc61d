package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * The broadband upload measurement failed.
 */
public class UploadTestException extends CloudcheckException {

	public UploadTestException(Exception exc) {
		super(exc);
	}

}
