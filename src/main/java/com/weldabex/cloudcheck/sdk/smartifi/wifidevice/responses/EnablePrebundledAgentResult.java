package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Outcome of enabling or disabling the agent prebundled in the router.
 */
public enum EnablePrebundledAgentResult {
    EnableOk, DisableOk, UnreachableRouter, CannotChangePrebundledAgentStatus, InvalidCredentials, OtherUserIsLoggedIn, UnableToLoginToRouter
}
