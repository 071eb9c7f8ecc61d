/*
 * Fixed-message error for an agent that is not present.
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class AgentNotPresentException extends SmartifiException {

    public AgentNotPresentException() {
        super("Agent not present");
    }
}
