/*
 * CloudcheckException subtype whose only constructor passes the given exception to its superclass.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

public class InternetNotAvailableException extends CloudcheckException {

	public InternetNotAvailableException(Exception exc) {
		super(exc);
	}

}
