package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * A router whose web console accepted the credentials.
 */
public interface WebVerifiedRouterInterface {

    TelnetEnabledRouterInterface enableTelnet() throws CredentialsHasChangedException,
            OtherUserIsLoggedInException, TelnetNotEnabledException, UnreachableRouterException;

    void enablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException, UnreachableRouterException;

    void disablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException, UnreachableRouterException;
}
