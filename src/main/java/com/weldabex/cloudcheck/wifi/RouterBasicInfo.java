/*
 * Holds two version strings fixed at construction: the fields are final, there are no setters, and
 * null values are kept as given.
 */
package com.weldabex.cloudcheck.wifi;

/**
 * Firmware and Wi-Fi driver versions read from the router's shell.
 */
public class RouterBasicInfo {

    private final String firmwareVersion;
    private final String wifiDriverVersion;

    public RouterBasicInfo(String firmwareVersion, String wifiDriverVersion) {
        this.firmwareVersion = firmwareVersion;
        this.wifiDriverVersion = wifiDriverVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getWifiDriverVersion() {
        return wifiDriverVersion;
    }
}
