/*
 * Reports a failed agent discovery with a fixed message and no cause.
 */
package com.weldabex.cloudcheck.sdk.smartifi.exception;

public class AgentDiscoveryException extends SmartifiException {

    public AgentDiscoveryException() {
        super("Agent discovery failed");
    }
}
