/*
 * Checked exception with a fixed message; it carries no cause.
 */
package com.weldabex.cloudcheck.wifi.exceptions;

public class CannotInstallAgentException extends Exception {

    public CannotInstallAgentException() {
        super("The agent could not be installed");
    }
}
