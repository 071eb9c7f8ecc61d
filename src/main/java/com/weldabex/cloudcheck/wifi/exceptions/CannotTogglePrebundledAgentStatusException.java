/*
 * Thrown by WebConsole.setPrebundledAgentEnabled when the agent toggle answers with a status other
 * than 200 or 401.
 */
package com.weldabex.cloudcheck.wifi.exceptions;

public class CannotTogglePrebundledAgentStatusException extends Exception {

    public CannotTogglePrebundledAgentStatusException() {
        super("The prebundled agent status could not be changed");
    }
}
