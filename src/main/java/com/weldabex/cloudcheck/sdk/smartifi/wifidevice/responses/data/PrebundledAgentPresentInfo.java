package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

/**
 * Whether the router carries a prebundled agent.
 */
public enum PrebundledAgentPresentInfo {
    PRESENT, NOT_PRESENT, OTHER_USER_IS_LOGGED_IN
}
