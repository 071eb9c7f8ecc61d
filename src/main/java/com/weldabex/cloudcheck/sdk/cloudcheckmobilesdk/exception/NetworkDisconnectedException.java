package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * The network connection was lost during initialization or a test.
 */
public class NetworkDisconnectedException extends CloudcheckException {

	public NetworkDisconnectedException(Exception exc) {
		super(exc);
	}

}
