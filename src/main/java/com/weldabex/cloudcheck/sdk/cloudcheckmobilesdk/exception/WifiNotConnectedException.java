package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception;

/**
 * The device is not connected to a Wi-Fi network, so the Wi-Fi test cannot start.
 */
public class WifiNotConnectedException extends CloudcheckException {

	public WifiNotConnectedException(Exception exc) {
		super(exc);
	}

}
