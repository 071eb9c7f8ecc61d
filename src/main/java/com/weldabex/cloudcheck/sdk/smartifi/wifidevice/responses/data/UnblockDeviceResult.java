package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

/**
 * Outcome of unblocking a station through the agent.
 */
public enum UnblockDeviceResult {
    SUCCESS, FAIL
}
