package com.weldabex.expresse.plus.protocol;

/**
 * A message, map or name that cannot be converted to or from the agent protocol.
 */
public class EplusParseException extends RuntimeException {

	public EplusParseException(String message) {
		super(message);
	}

	public EplusParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
