package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedBroadbandTesterListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.GetNodesListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

/**
 * Runs repeated broadband tests against chosen nodes and records each cycle in a CSV file whose
 * path getFilePath returns. Nodes come back through GetNodesListener rather than as a return
 * value. The shorter run overloads fill in defaults and delegate to the full one. Durations are in
 * milliseconds. Replace the listener after a UI change so progress and completion still reach a
 * live receiver.
 */
public interface AutomatedBroadbandTester {

    /**
     * Get the string path of the CSV file that is created during the test.
     */
    String getFilePath();

    /**
     * Get all available nodes to choose which to run the test to.
     * The nodes are return in the GetNodeListener
     */
    void getAvailableNodes(GetNodesListener getNodesCallback);

    /**
     * Run a defined number of tests with specific test duration
     * @param repetitions   Number of repetitions
     * @param nodes         The nodes that will be included in the test
     * @param dlThreads     The number of downloading threads
     * @param ulThreads     The number of uploading threads
     * @param dsDuration    The download duration
     * @param usDuration    The upload duration
     * @param listener      he listener for the progress and results
     */
    void run(int repetitions, List<TestNode> nodes, int dlThreads,int ulThreads,int dsDuration,int usDuration, AutomatedBroadbandTesterListener listener);

    /**
     * Run a defined number of tests
     * @param repetitions   Number of repetitions
     * @param nodes         The nodes that will be included in the test
     * @param listener      he listener for the progress and results
     */
    void run(int repetitions, List<TestNode> nodes, AutomatedBroadbandTesterListener listener);

    /**
     * Run a defined number of tests with specific test duration
     * @param repetitions   Number of repetitions
     * @param nodes         The nodes that will be included in the test
     * @param threads       The number of threads
     * @param dsDuration    The download duration
     * @param usDuration    The upload duration
     * @param listener      he listener for the progress and results
     */
    void run(int repetitions, List<TestNode> nodes,  int threads,int dsDuration,int usDuration, AutomatedBroadbandTesterListener listener);

    /**
     * Cancel the current cycle of automated tests
     */
    void stop();

    /**
     * This method should be called when you want to change the listener to this class.
     * In example, when the Android Activity is switched
     * @param automatedBroadbandTesterListener The new listener
     */
    void setAutomatedBroadbandTesterListener(AutomatedBroadbandTesterListener automatedBroadbandTesterListener);

}
