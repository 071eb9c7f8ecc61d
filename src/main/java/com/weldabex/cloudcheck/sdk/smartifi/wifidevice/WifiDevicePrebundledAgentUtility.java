/*
 * Logs into the router on the current Wi-Fi network, then switches its prebundled agent on or off,
 * or checks whether such an agent is present. Every path first reads the scheme, IP and port from
 * WifiIpManager and asks a RouterTypeDetector for a BaseRouterInterface. A successful login keeps
 * the returned web-verified interface in a field and saves the credentials to preferences. Enable
 * and disable always log in first, and they call the agent operation on that interface only when
 * their own login returned LoginOk. The caught exceptions are logged and turned into result enum
 * values rather than passed on.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.wifi.RouterTypeDetector;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.WebVerifiedRouterInterface;

import java.util.LinkedHashSet;

/**
 * Instances keep login state between calls, so logins, enables and disables on the same instance
 * share mWebVerifiedRouterInterface.
 */
final class WifiDevicePrebundledAgentUtility {
    private static final String TAG = WifiDevicePrebundledAgentUtility.class.getSimpleName();

    private final WifiIpManager mWifiIpManager;
    private final RouterTypeDetector mDetector;

    /**
     * Stays null until the first successful login and is replaced by each later one. A failed
     * login leaves the previous value in place, but enable and disable only use it after their own
     * login succeeds.
     */
    private WebVerifiedRouterInterface mWebVerifiedRouterInterface;

    WifiDevicePrebundledAgentUtility(WifiIpManager wifiIpManager) {
        mWifiIpManager = wifiIpManager;
        // The detector is built once per instance and reused by every detection call, with the
        // fixed detector set from buildSupportedRouterDetectors.
        mDetector = new RouterTypeDetector(buildSupportedRouterDetectors());
    }

    /**
     * Builds a set with only ASUS_2 in it. LinkedHashSet keeps insertion order and drops
     * duplicates, so adding entries here extends what the detector is given, in the order they are
     * added.
     */
    private LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> buildSupportedRouterDetectors() {
        LinkedHashSet<RouterTypeDetector.SupportedRouterDetectors> supportedRouterDetectorses = new LinkedHashSet<>();
        supportedRouterDetectorses.add(RouterTypeDetector.SupportedRouterDetectors.ASUS_2);
        return supportedRouterDetectorses;
    }

    /**
     * Both keys are overwritten on every successful login, so preferences hold the most recent
     * working pair.
     */
    private void updateCurrentRouterCredentials(String username, String password) {
        StoreManager.getSharedInstance().saveStringInPreferences("current_router_username", username);
        StoreManager.getSharedInstance().saveStringInPreferences("current_router_password", password);
    }

    /**
     * Login runs with a null router type, through the two-argument overload. The login result, or
     * the exception from the disable call, is then mapped onto an EnablePrebundledAgentResult.
     */
    public EnablePrebundledAgentResult disablePrebundledAgent(String username, String password) {
        EnablePrebundledAgentResult result;
        LoginWifiDeviceResult lastLoginResult = loginWithRouterStoredCredentials(username, password);

        // LoginOk is returned only after this call has assigned mWebVerifiedRouterInterface, so
        // the field is non-null here.
        if (lastLoginResult == LoginWifiDeviceResult.LoginOk) {
            try {
                mWebVerifiedRouterInterface.disablePrebundledAgent();
                result = EnablePrebundledAgentResult.DisableOk;
            } catch (UnreachableRouterException e) {
                BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                result = EnablePrebundledAgentResult.UnreachableRouter;
            } catch (CannotTogglePrebundledAgentStatusException e) {
                BaseCloudcheckLogger.error(TAG, "Cannot disable prebundled agent.");
                result = EnablePrebundledAgentResult.CannotChangePrebundledAgentStatus;
            } catch (CredentialsHasChangedException e) {
                BaseCloudcheckLogger.error(TAG, "Invalid credentials. Credentials has changed.");
                result = EnablePrebundledAgentResult.InvalidCredentials;
            }
        } else if (lastLoginResult == LoginWifiDeviceResult.InvalidCredentials) {
            BaseCloudcheckLogger.error(TAG, "Invalid credentials.");
            result = EnablePrebundledAgentResult.InvalidCredentials;
        } else if (lastLoginResult == LoginWifiDeviceResult.AdminAlreadyLoggedIn) {
            BaseCloudcheckLogger.error(TAG, "Admin already logged in.");
            result = EnablePrebundledAgentResult.OtherUserIsLoggedIn;
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to login to router to disable prebundled agent. Login result is " + lastLoginResult);
            result = EnablePrebundledAgentResult.UnableToLoginToRouter;
        }

        return result;
    }

    /**
     * Follows disablePrebundledAgent step for step; the only difference is that success yields
     * EnableOk.
     */
    public EnablePrebundledAgentResult enablePrebundledAgent(String username, String password) {
        EnablePrebundledAgentResult result;
        LoginWifiDeviceResult lastLoginResult = loginWithRouterStoredCredentials(username, password);

        if (lastLoginResult == LoginWifiDeviceResult.LoginOk) {
            try {
                mWebVerifiedRouterInterface.enablePrebundledAgent();
                result = EnablePrebundledAgentResult.EnableOk;
            } catch (UnreachableRouterException e) {
                BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
                result = EnablePrebundledAgentResult.UnreachableRouter;
            } catch (CannotTogglePrebundledAgentStatusException e) {
                BaseCloudcheckLogger.error(TAG, "Cannot enable prebundled agent.");
                result = EnablePrebundledAgentResult.CannotChangePrebundledAgentStatus;
            } catch (CredentialsHasChangedException e) {
                BaseCloudcheckLogger.error(TAG, "Invalid credentials. Credentials has changed.");
                result = EnablePrebundledAgentResult.InvalidCredentials;
            }
        } else if (lastLoginResult == LoginWifiDeviceResult.InvalidCredentials) {
            BaseCloudcheckLogger.error(TAG, "Invalid credentials.");
            result = EnablePrebundledAgentResult.InvalidCredentials;
        } else if (lastLoginResult == LoginWifiDeviceResult.AdminAlreadyLoggedIn) {
            BaseCloudcheckLogger.error(TAG, "Admin already logged in.");
            result = EnablePrebundledAgentResult.OtherUserIsLoggedIn;
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to login to router to enable prebundled agent. Login result is " + lastLoginResult);
            result = EnablePrebundledAgentResult.UnableToLoginToRouter;
        }

        return result;
    }

    /**
     * Passes a null router type, leaving the choice of router to the detector's own probing.
     */
    public IsPrebundledAgentPresentResult isAgentPrebundled(String username, String password) {
        return isAgentPrebundled(username, password, null);
    }

    /**
     * Passes a null router type to the three-argument version, as isAgentPrebundled(String,
     * String) does.
     */
    public LoginWifiDeviceResult loginWithRouterStoredCredentials(String username, String password) {
        return loginWithRouterStoredCredentials(username, password, null);
    }

    /**
     * Does not log in and does not touch mWebVerifiedRouterInterface. For example, if a router is
     * detected and reports an agent, the result is PRESENT. If no router is detected, or detection
     * fails, the result stays NOT_PRESENT. The username and password parameters are not read here.
     */
    public IsPrebundledAgentPresentResult isAgentPrebundled(String username, String password, String router_type) {
        IsPrebundledAgentPresentResult result = IsPrebundledAgentPresentResult.NOT_PRESENT;
        // Used only for the debug line at the end; the returned value is tracked separately in
        // result.
        boolean prebundled = false;

        try {
            String scheme = mWifiIpManager.getScheme();
            String ip = mWifiIpManager.getIp();
            int port = mWifiIpManager.getPort();

            BaseRouterInterface router = mDetector.detectRouter(scheme, ip, port, router_type);


            if (router != null) {
                prebundled = router.isPrebundledAgentPresent();
                if (prebundled) {
                    result = IsPrebundledAgentPresentResult.PRESENT;
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Assume not prebundled.");
            }

        } catch (OtherUserIsLoggedInException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Other user is logged in. Assume not prebundled.");
            // This is the only failure that changes the result; every other caught exception
            // leaves NOT_PRESENT.
            result = IsPrebundledAgentPresentResult.OTHER_USER_IS_LOGGED_IN;
        } catch (NoDetectorsException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. No detectors where set. Assume not prebundled.");
        } catch (HttpPortNotOpen e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Http port not open. Assume not prebundled.");
        } catch (UnreachableRouterException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Unreachable router. Assume not prebundled.");
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect if router has a prebundled agent. Assume not prebundled.");
        }
        // Logged on every path that reaches here, so after a failure it prints false even when the
        // result is OTHER_USER_IS_LOGGED_IN.
        BaseCloudcheckLogger.debug(TAG, "Is Agent Prebundled? " + prebundled);
        return result;
    }

    /**
     * Logs in with the username and password passed in as arguments. It returns LoginOk,
     * AdminAlreadyLoggedIn, InvalidCredentials or NetworkError, and every failure besides the
     * first two is folded into NetworkError.
     */
    public LoginWifiDeviceResult loginWithRouterStoredCredentials(String username, String password, String router_type) {
        LoginWifiDeviceResult result;
        try {
            String scheme = mWifiIpManager.getScheme();
            String ip = mWifiIpManager.getIp();
            int port = mWifiIpManager.getPort();

            BaseRouterInterface router = mDetector.detectRouter(scheme, ip, port, router_type);


            if (router != null) {
                // If setWebCredentials throws, this assignment and the save below are skipped, so
                // the field and the stored preferences keep their earlier values.
                mWebVerifiedRouterInterface = router.setWebCredentials(username, password);
                result = LoginWifiDeviceResult.LoginOk;

                // Runs only after setWebCredentials returns, so rejected credentials are never
                // saved.
                updateCurrentRouterCredentials(username, password);
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to detect router. Assume network error.");
                result = LoginWifiDeviceResult.NetworkError;
            }

        } catch (OtherUserIsLoggedInException e) {
            BaseCloudcheckLogger.error(TAG, "Already logged in.");
            result = LoginWifiDeviceResult.AdminAlreadyLoggedIn;

        } catch (InvalidCredentialsException e) {
            // Logged at debug level, unlike the other failures here, which use error.
            BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
            result = LoginWifiDeviceResult.InvalidCredentials;
        } catch (NoDetectorsException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to detect router. No detectors where set. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (HttpPortNotOpen e) {
            BaseCloudcheckLogger.error(TAG, "Unable to reach the router. Http port is not open in router. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (UnreachableRouterException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to reach the router. Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk " + t + ".  Assume network error.");
            result = LoginWifiDeviceResult.NetworkError;
        }
        return result;
    }
}
