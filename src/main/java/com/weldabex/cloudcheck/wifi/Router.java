/*
 * Adapts one RouterHandler to four router interfaces, so a single object carries the caller
 * through the staged views. setWebCredentials and setTelnetCredentials return this as a verified
 * view only after the handler confirms the credentials, and enableTelnet returns this as the
 * telnet-enabled view. Most operations forward straight to the handler, while the basic info and
 * the model are fetched once and then cached on this object.
 */
package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.handlers.RouterHandler;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetEnabledRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetVerifiedRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.WebVerifiedRouterInterface;

/**
 * The Class Router.
 */
class Router
        implements BaseRouterInterface, WebVerifiedRouterInterface, TelnetVerifiedRouterInterface,
        TelnetEnabledRouterInterface {

    /**
     * The log tag.
     */
    private static String TAG = Router.class.getName() + ": ";
    /**
     * The handler.
     */
    private RouterHandler handler;
    /**
     * The router basic info.
     */
    private RouterBasicInfo routerBasicInfo;
    /**
     * The router model.
     */
    private RouterModel routerModel;

    /**
     * Instantiates a new router.
     *
     * @param handler the handler
     */
    public Router(RouterHandler handler) {
        // Each method dereferences this handler, which does the actual router work, so it must not
        // be null.
        this.handler = handler;
    }

    @Override
    public void connectTelnet() {
        handler.connectTelnet();
    }

    @Override
    public void disablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException,
            UnreachableRouterException {
        handler.disablePrebundledAgent();
    }

    @Override
    public void disconnectTelnet() {
        handler.disconnectTelnet();
    }

    @Override
    public void enablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException,
            UnreachableRouterException {
        handler.enablePrebundledAgent();
    }

    @Override
    public TelnetEnabledRouterInterface enableTelnet() throws CredentialsHasChangedException,
            OtherUserIsLoggedInException, TelnetNotEnabledException, UnreachableRouterException {
        // Returning this lets the caller use the same object as a TelnetEnabledRouterInterface
        // once the handler has enabled telnet; if the handler throws, no view is returned.
        handler.enableTelnet();
        return this;
    }

    @Override
    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException {
        // Cached after the first call; if the handler throws, the field stays null and the next
        // call asks the handler again, and a null result is likewise fetched again each time.
        if (routerBasicInfo == null) {
            routerBasicInfo = handler.getRouterBasicInfo();
        }
        return routerBasicInfo;
    }

    @Override
    public RouterModel getRouterModel() throws OtherUserIsLoggedInException, UnreachableRouterException {
        // Same lazy cache as the basic info, so a model read once is not refreshed for the life of
        // this object.
        if (routerModel == null) {
            routerModel = handler.getRouterModel();
        }
        return routerModel;
    }

    @Override
    public void installAgent(String file, long timeoutInSeconds) throws AgentNotRunning, CannotInstallAgentException,
            UnreachableRouterException {
        handler.installAgent(file, timeoutInSeconds);
    }

    @Override
    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        return handler.isPrebundledAgentPresent();
    }

    @Override
    public boolean isTelnetEnabled(int timeoutInSeconds, int port) {
        return handler.isTelnetEnabled(timeoutInSeconds, port);
    }

    @Override
    public TelnetVerifiedRouterInterface setTelnetCredentials(String username, String password)
            throws InvalidCredentialsException, UnreachableRouterException {
        // Verification runs against whatever the handler took from the set call just before; a
        // false result becomes InvalidCredentialsException and the caller gets no telnet-verified
        // view.
        handler.setTelnetCredentials(username, password);
        if (!handler.verifyTelnetConsoleCredential()) {
            throw new InvalidCredentialsException();
        }
        return this;
    }

    @Override
    public WebVerifiedRouterInterface setWebCredentials(String username, String password)
            throws InvalidCredentialsException, OtherUserIsLoggedInException,
            UnreachableRouterException {
        // Same order as for telnet: the credentials go to the handler first, then a failed web
        // console check throws instead of returning the web-verified view.
        handler.setWebCredentials(username, password);
        if (!handler.verifyWebConsoleCredential()) {
            throw new InvalidCredentialsException();
        }
        return this;
    }
}
