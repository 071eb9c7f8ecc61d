package com.weldabex.cloudcheck.common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks of the port of a router console address.
 */
public class PortUtils {

    /**
     * @throws IllegalArgumentException unless the port is within 1..65535
     */
    public static void checkPortAndThrow(int port) {
        if (port < 1 || port > 65535) {
            throw new IllegalArgumentException("Invalid port |" + port + "|");
        }
    }

    /**
     * Tries a TCP connection up to the given number of times.
     *
     * @return true as soon as one connection is accepted
     */
    public static boolean isPortOpen(String host, int port, int tries, int timeoutInMillis) {
        for (int i = 0; i < tries; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), timeoutInMillis);
                return true;
            } catch (IOException e) {
                // Closed or filtered: try again.
            }
        }
        return false;
    }
}
