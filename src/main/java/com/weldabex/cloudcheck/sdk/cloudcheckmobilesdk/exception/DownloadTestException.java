package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * The broadband download measurement failed.
 */
public class DownloadTestException extends CloudcheckException {

	public DownloadTestException(Exception exc) {
		super(exc);
	}

}
