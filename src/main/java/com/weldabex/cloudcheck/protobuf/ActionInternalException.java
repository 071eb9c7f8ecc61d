package com.weldabex.cloudcheck.protobuf;

/**
 * The agent refused the action that a wait-for-event request carried; the code is the agent's
 * internal error, or its response error when there is none.
 */
public class ActionInternalException extends RuntimeException {

	public ActionInternalException(int code) {
		super("Action internal error " + code);
	}
}
