package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * A router whose telnet console accepted the credentials.
 */
public interface TelnetVerifiedRouterInterface {

    RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, CredentialsHasChangedException;

    /**
     * Runs the agent's install script and waits for the agent to answer.
     */
    void installAgent(String script, long timeout) throws AgentNotRunning, CannotInstallAgentException,
            UnreachableRouterException, CredentialsHasChangedException;

    void disconnectTelnet();
}
