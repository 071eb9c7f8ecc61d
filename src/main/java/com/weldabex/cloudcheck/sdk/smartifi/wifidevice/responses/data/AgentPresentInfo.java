package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

/**
 * Whether the agent answers on the router.
 */
public enum AgentPresentInfo {
    PRESENT, NOT_PRESENT
}
