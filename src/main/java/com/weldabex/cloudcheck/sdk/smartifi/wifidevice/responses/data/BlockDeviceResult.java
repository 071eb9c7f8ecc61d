package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

/**
 * Outcome of blocking a station through the agent.
 */
public enum BlockDeviceResult {
    SUCCESS, FAIL
}
