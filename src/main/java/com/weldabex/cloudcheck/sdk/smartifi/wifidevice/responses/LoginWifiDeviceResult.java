package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Outcome of a login to the router's web (and telnet) console.
 */
public enum LoginWifiDeviceResult {
    None, LoginOk, InvalidCredentials, AdminAlreadyLoggedIn, NetworkError, NoRouterIntefaceAvailable
}
