package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * A router whose telnet service is on.
 */
public interface TelnetEnabledRouterInterface {

    void connectTelnet();

    void disconnectTelnet();

    boolean isTelnetEnabled(int timeoutInSeconds, int port);

    /**
     * Logs in to the telnet console.
     *
     * @return the router seen through its logged-in telnet console
     */
    TelnetVerifiedRouterInterface setTelnetCredentials(String username, String password)
            throws InvalidCredentialsException, UnreachableRouterException;
}
