package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * Measured values that come with a health issue: the signal strength and the current and default
 * value of the setting the issue is about.
 */
public class HealthExtra implements Serializable {
    public String rssi;
    public String currentValue;
    public String defaultValue;

    @Override
    public String toString() {
        return "HealthExtra[rssi : " + rssi + ", currentValue : " + currentValue + ", defaultValue : " + defaultValue + "]";
    }
}
