package com.weldabex.cloudcheck.sdk.smartifi.exception;

/**
 * Raised when the agent version cannot be obtained; carries only a message.
 */
public class GetAgentVersionException extends SmartifiException {

    /**
     * Constructor for GetAgentVersionException instances
     * @param msg The message associated to the exception
     */
    public GetAgentVersionException(String msg) {
        super(msg);
    }

}
