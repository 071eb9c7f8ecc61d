package com.weldabex.cloudcheck.common;

/**
 * Checks of the host of a router console address.
 */
public class HostUtils {

    /**
     * @throws IllegalArgumentException when the host is null or blank
     */
    public static void checkHostAndThrow(String host) {
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid host |" + host + "|");
        }
    }
}
