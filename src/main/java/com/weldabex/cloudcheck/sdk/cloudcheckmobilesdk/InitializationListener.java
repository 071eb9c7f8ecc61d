package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

/**
 * Public listener for object initialization services.
 */
public interface InitializationListener {

    /**
     * Called when the tester object is ready to run the tests.
     *
     * @param nodes the list of test nodes
     */
    void onReady(List<TestNode> nodes);
}
