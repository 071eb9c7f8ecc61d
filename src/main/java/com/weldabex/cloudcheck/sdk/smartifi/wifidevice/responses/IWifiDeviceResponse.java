package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses;

/**
 * Response of a Wi-Fi device command: a result code and the data it carries.
 */
public interface IWifiDeviceResponse<T> {

    int getCode();

    T getData();

    boolean isSuccess();
}
