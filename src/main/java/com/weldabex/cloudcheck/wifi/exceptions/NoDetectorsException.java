package com.weldabex.cloudcheck.wifi.exceptions;

public class NoDetectorsException extends Exception {

    public NoDetectorsException() {
        super("No router detectors were set");
    }
}
