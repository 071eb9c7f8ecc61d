package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * A detected router, before any login.
 */
public interface BaseRouterInterface {

    RouterModel getRouterModel() throws OtherUserIsLoggedInException, UnreachableRouterException;

    boolean isPrebundledAgentPresent() throws UnreachableRouterException;

    /**
     * Logs in to the web console.
     *
     * @return the router seen through its logged-in web console
     */
    WebVerifiedRouterInterface setWebCredentials(String username, String password)
            throws InvalidCredentialsException, OtherUserIsLoggedInException, UnreachableRouterException;
}
