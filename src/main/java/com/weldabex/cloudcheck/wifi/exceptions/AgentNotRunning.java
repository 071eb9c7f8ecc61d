/*
 * Checked exception with a fixed message and no cause attached.
 */
package com.weldabex.cloudcheck.wifi.exceptions;

public class AgentNotRunning extends Exception {

    public AgentNotRunning() {
        super("The agent is not running");
    }
}
