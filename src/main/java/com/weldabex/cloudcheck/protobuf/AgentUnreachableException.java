package com.weldabex.cloudcheck.protobuf;

/**
 * The router agent could not be connected to, or did not answer in time.
 */
public class AgentUnreachableException extends RuntimeException {

	public AgentUnreachableException(Throwable cause) {
		super(cause);
	}
}
