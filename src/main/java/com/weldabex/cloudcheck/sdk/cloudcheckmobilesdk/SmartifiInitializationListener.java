package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

/**
 * Public listener for Smartifi's object initialization services.
 */
public interface SmartifiInitializationListener {

    /**
     * Called when the tester object is ready to run the tests.
     */
    void onReady();
}
