/*
 * Fixed-message error for an agent that has not been discovered yet.
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class AgentNotDiscoveredYetException extends SmartifiException {

    public AgentNotDiscoveredYetException() {
        super("Agent not discovered yet");
    }
}
