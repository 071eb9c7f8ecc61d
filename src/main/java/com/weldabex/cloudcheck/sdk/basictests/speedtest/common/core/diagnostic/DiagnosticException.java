package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic;

/**
 * A diagnostic could not be run or gave no result.
 */
public class DiagnosticException extends Exception {

	public DiagnosticException(String message) {
		super(message);
	}

	public DiagnosticException(String message, Throwable cause) {
		super(message, cause);
	}
}
