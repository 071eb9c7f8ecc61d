package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Whether the router's web console reports a prebundled agent.
 */
public enum IsPrebundledAgentPresentResult {
    PRESENT, NOT_PRESENT, OTHER_USER_IS_LOGGED_IN
}
