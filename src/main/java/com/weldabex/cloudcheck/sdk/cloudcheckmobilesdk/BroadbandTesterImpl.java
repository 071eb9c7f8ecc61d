/*
 * Runs a broadband and home-network test on Android and turns the measurements into a final result
 * for the caller's listeners. Initialization and all server exchanges are
 * BaseCloudcheckSyncServices intents whose replies come back through a DetachableResultReceiver to
 * onReceiveResult. The measurement stages report through the ActionController singleton to
 * actionStatusChange. A run orders the given nodes by pinging them, keeps as many as the larger
 * thread count, then runs download, upload and three parallel WiFi diagnostics. It then submits
 * the values and fetches the diagnostic results that become the FinalResult. Each stage starts the
 * next from its own callback, so fields such as mSpeedResult, the WiFi counters and
 * mCurrentTestNodes carry state between stages, and runTest is only accepted after the checkup
 * started by initialize has succeeded.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.AndroidDiagnosticInvoker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.BroadbandDownloadDiagnosticInvoker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.BroadbandUploadDiagnosticInvoker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.WifiDiagnosticInvoker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.BaseCloudcheckSyncServices;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.utils.GatewayPinger;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.utils.TestServerPingExecutor;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core.BaseAbstractTester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.DownloadTestException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.FinalResultException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.InitializationException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.InternetNotAvailableException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.NetworkDisconnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.RunTestException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.UploadTestException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.AnalysisResult;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.Comment;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.FinalResult;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Plays three roles: the public BroadbandTester API, the AsyncReceiver for sync-service replies,
 * and the IActionStatusListener for diagnostic progress. All run state lives in instance fields,
 * and validateTestStatus refuses a second runTest while mCurrentTestNodes is set and the run was
 * not canceled.
 */
public class BroadbandTesterImpl extends BaseAbstractTester implements BroadbandTester, AsyncReceiver, IActionStatusListener<Bundle> {

    private static final String TAG = "BroadbandTesterImpl";

    /**
     * Download and upload durations used by the single-argument runTest overload, which passes
     * them through unchanged.
     */
    private static final int DEFAULT_DS_TEST_DURATION_MS = 5000;
    private static final int DEFAULT_US_TEST_DURATION_MS = 5000;
    /**
     * Connection-mode labels written into FinalResult. The cellular one is chosen when
     * BaseNetworkUtils reports a cellular network; otherwise the WiFi one is used together with
     * the SSID and BSSID.
     */
    private static final String CELLULAR_CC_CLIENT_CONNECT_MODE = "cellular";
    private static final String WIFI_CC_CLIENT_CONNECT_MODE = "wifi";
    /**
     * Number of WiFi invokers started together, and the number of ping and home-network results
     * averaged per round; each counter is divided by this value when it reaches it and is then
     * reset to zero.
     */
    private static final int WIFI_TEST_REPETITIONS = 3;
    //hold the current list of test nodes ot run test on.
    private List<TestNode> mCurrentTestNodes;
    //hold all test nodes that were retrieved from the server.
    private List<TestNode> mAllTestNodes;
    /**
     * Ping times of the nodes in mCurrentTestNodes, in the same order, with repeats when a node is
     * reused for extra threads; sent as the broadband latencies of the final result.
     */
    private List<Long> mLatencies;
    /**
     * One slot per WiFi repetition, indexed by mPingTestCount. It is created on the first ping
     * result of a round, and being non-null is what lets the averaged ping into the submission and
     * the final result.
     */
    private PingResult[] mPingResults;
    /**
     * Running aggregate: the first result of a round is taken as the starting object, later ones
     * are folded in with add(), and divide() is applied with the count once the round or an error
     * ends it.
     */
    private PingResult mPingResultAverage;
    /**
     * Ping results received in the current round; between events it stays in
     * 0..WIFI_TEST_REPETITIONS-1 and returns to 0 after a full round or an error.
     */
    private int mPingTestCount = 0;
    private int mWifiSpeedTestCount = 0;
    /**
     * Same scheme as mPingResults, for home-network results carried by STATE_DONE events and
     * indexed by mWifiSpeedTestCount.
     */
    private HomeNetworkDiagnosticResult[] mNetworkDiagnosticResults;
    private HomeNetworkDiagnosticResult mNetworkDiagnosticResultAverage;
    /**
     * Created anew by each runTest. Its latency phase spans node pinging, its download and upload
     * phases are started and stopped around the matching diagnostics, and getResults() goes into
     * the submission.
     */
    private GatewayPinger mGatewayPinger;
    /**
     * Last invoker passed to executeInvoker; its type decides how
     * stopCurrentInvokerExecutingIfNeeded stops the running stage.
     */
    private AndroidDiagnosticInvoker mCurrentInvokerRunning;
    /**
     * All WiFi invokers of the latest round, kept because mCurrentInvokerRunning only remembers
     * the last of the three.
     */
    private final List<WifiDiagnosticInvoker> mWifiInvokers = new ArrayList<>();
    private Context mContext;
    /**
     * Holds the download result after the download stage and is handed to the upload invoker. It
     * is then replaced by the upload result. After a broadband error it gets an empty
     * SpeedTestResult so the submission still carries a value.
     */
    private SpeedTestResult mSpeedResult;
    /**
     * Last intent given to startService; cleanup stops the service through it.
     */
    private Intent mCurrentServiceRunning;
    private InitializationListener mInitializationListener;
    /**
     * True from initialize until the checkup succeeds or the connection or checkup request fails;
     * during this window a lost connection cancels.
     */
    private boolean mIsInitializing;
    /**
     * Set once a checkup succeeds and never cleared in this class; returned by isReady.
     */
    private boolean mIsInitializationReady;
    private ExceptionHandler mExceptionHandler;
    private AdviceListener mAdviceListener;
    private CommentListener mCommentListener;
    /**
     * Carries sync-service replies back to onReceiveResult. It is created in initialize, so every
     * method that dereferences it needs initialize first.
     */
    private DetachableResultReceiver mReceiver;
    private TestResultListener mResultListener;
    /**
     * Set by cancelTest and cleared by initialize and runTest. While it is true, service replies
     * are ignored and broadband action events only unregister and reset the controller.
     */
    private boolean mIsTestCanceled;
    /**
     * Number of pending users of mReceiver; the receiver is detached only when this drops back to
     * zero.
     */
    private int mRegisterAsResultReceiverCount;
    private Location mLocation;
    private int mDSTestDurationMS;
    private int mUSTestDurationMS;
    /**
     * One transfer URL per selected node, built in sortedNodesRunTest; download and upload each
     * take a prefix of it.
     */
    private String[] formattedURLs;
    /**
     * Thread counts from runTest; the larger of the two decides how many nodes are selected.
     */
    private int mNumOfDLThreads;
    private int mNumOfULThreads;
    /**
     * Retry flag for the submit and diagnostic exchange. True means the next failure of either
     * request triggers one more GET_DIAGNOSTIC_RESULTS request; false means the next failure ends
     * the run with FinalResultException.
     */
    private boolean getDiagnosticsValuesAgain = true;

    /**
     * Pings the given test nodes and notifies the listener with the nodes sorted by latency,
     * with invalid nodes discarded.
     */
    public static void CCHECK_8781_sortTestNodesByLatencyAndDiscardInvalidNodes(final String testId,
                                                                                final List<TestNode> nodes,
                                                                                final SortTestNodesListener listener) {
        new TestServerPingExecutor(new TestServerPingExecutor.TestServerPingListener() {
            @Override
            public void pingExecutionsFinished(final ArrayList<TestNode> sortedList,
                                               final ArrayList<LatencyTestServer> latencyList) {
                // Only the sorted node list is passed on and the latency list is dropped; each
                // node's ping time is read later through getPingTime() in sortedNodesRunTest.
                listener.onTestNodesSorted(sortedList);
            }
        }).executePings(testId, nodes);
    }

    /**
     * run test - from the first dl diagnostic test.
     */
    private void sortedNodesRunTest(String testId, List<TestNode> sortedDiscardedInvalidTestNodes, int threadsNum) {
        // if there are only one server but the user asked for more than one thread then
        // we'll override it: smallMock.size() = 1, threadsNum = 3, currentTestNodes = [smallMock,smallMock,smallMock]
        // if there are only two servers but the user asked for only one thread then we'll discard the unused server:
        // mockServerManyNodes.size() = 2, threadsNum = 1, currentTestNodes = [mockServerManyNodes.get(0)]
        if (sortedDiscardedInvalidTestNodes.size() > threadsNum) {
            // subList keeps the first threadsNum entries, the lowest-latency ones of the sorted
            // input, as a view backed by the caller's list; with five nodes and threadsNum 2,
            // nodes 0 and 1 are used.
            mCurrentTestNodes = sortedDiscardedInvalidTestNodes.subList(0, threadsNum);
        } else if (sortedDiscardedInvalidTestNodes.size() < threadsNum) {
            // Round-robin repeat: with nodes [A, B] and threadsNum 5, i % 2 yields A, B, A, B, A.
            // The list is never empty here because the sort callback in runTest returns early on
            // an empty list.
            mCurrentTestNodes = new ArrayList<>(threadsNum);
            for (int i = 0; i < threadsNum; i++) {
                mCurrentTestNodes.add(sortedDiscardedInvalidTestNodes.get(i % sortedDiscardedInvalidTestNodes.size()));

            }

        } else {
            // Equal sizes: the sorted list is used as it is.
            mCurrentTestNodes = sortedDiscardedInvalidTestNodes;
        }
        //registering a listener to notify on connectivity changes.
        registerForConnectivityChanges(mContext);

        if (mCurrentTestNodes == null) {
            mCurrentTestNodes = new ArrayList<>();
        }
        // Sized to the selected nodes, which equals the larger thread count, so both stages can
        // take their prefix.
        formattedURLs = new String[mCurrentTestNodes.size()];
        List<Long> pingTimesList = new ArrayList<>();
        // minLatency starts as the sum of all ping times, so the min loop below can only lower it.
        // Pings 30, 20 and 50 start it at 100 and end it at 20; with no nodes it stays 0.
        long minLatency = 0;
        for (int i = 0; i < mCurrentTestNodes.size(); i++) {
            TestNode node = mCurrentTestNodes.get(i);
            // The %d stays unformatted in the string, and the "_i" suffix keeps each URL distinct
            // even when the same node appears several times: node URL U with test id T at index 2
            // gives U?l=%d&rnd=T_2.
            formattedURLs[i] = node.getUrl() + "?l=%d&rnd=" + testId + "_" + i;
            pingTimesList.add(node.getPingTime());
            minLatency += node.getPingTime();

        }
        mLatencies = pingTimesList;
        for (int i = 0; i < mLatencies.size(); i++) {
            minLatency = Math.min(minLatency, pingTimesList.get(i));
        }
        // The smallest node latency is reported before any transfer, and the download stage starts
        // right after.
        mResultListener.onLatency(minLatency);
        runDownloadDiagnostic();
    }

    /**
     * Handles both download and upload events. STATE_IN_PROGRESS with a speed result ends the
     * download stage only for the download action. STATE_DONE is treated as upload completion
     * whatever the action. STATE_ERROR stops both gateway monitors and moves on through
     * handleBroadbandError.
     */
    private void actionStatusChangeBroadbandDiagnostic(MonitoredAction action, ActionController.State state, Bundle resultData) {


        if (resultData != null && null != state) {
            // Cleared first, so an event without SPEED_RESULT leaves it null instead of holding
            // the previous stage's value.
            mSpeedResult = null;
            switch (state) {
                case STATE_IN_PROGRESS: {

                    mSpeedResult = (SpeedTestResult) resultData.getSerializable("SPEED_RESULT");
                    if (mSpeedResult != null) {
                        // An in-progress event for the upload action matches no case, so
                        // intermediate upload results only overwrite mSpeedResult.
                        switch (action) {
                            case ACTION_SERVER_BROADBAND_DL_DIAGNOSTIC:
                                //stop monitoring download
                                mGatewayPinger.stopDownloadTest();
                                // Order matters: the download speed is reported, then the upload
                                // starts while mSpeedResult still holds the download result, which
                                // the upload invoker receives.
                                processDownloadData(mSpeedResult);
                                runUploadDiagnostic();
                                break;
                        }
                    }
                    break;
                }
                case STATE_DONE: {
                    // If the bundle lacks SPEED_RESULT, mSpeedResult stays null, processUploadData
                    // does nothing, and the WiFi stage is never started.
                    mSpeedResult = (SpeedTestResult) resultData.getSerializable("SPEED_RESULT");
                    //stop monitoring upload
                    mGatewayPinger.stopUploadTest();
                    processUploadData(mSpeedResult);
                    break;
                }
                case STATE_ERROR: {
                    //stop monitoring download and upload
                    mGatewayPinger.stopDownloadTest();
                    mGatewayPinger.stopUploadTest();
                    handleBroadbandError(resultData);
                    break;
                }
                default:
                    BaseCloudcheckLogger.debug(TAG, "actionStatusChangeBroadbandDiagnostic - default: " + state.name());
                    break;
            }
        }
    }

    /**
     * Events from all three parallel WiFi invokers share one pair of counters, so a round
     * completes after any three results of a kind, whichever invokers sent them.
     */
    private void actionStatusChangeWifiDiagnostic(ActionController.State state, Bundle resultData) {
        if (resultData != null && null != state) {
            switch (state) {
                case STATE_IN_PROGRESS: {
                    if (resultData.containsKey("PING_RESULT")) {
                        // First result of a round: the array is allocated and the same result
                        // becomes the starting aggregate, which is why add() below runs only from
                        // the second result on.
                        if (mPingTestCount == 0) {
                            mPingResults = new PingResult[WIFI_TEST_REPETITIONS];
                            mPingResultAverage = (PingResult) resultData.getSerializable("PING_RESULT");
                        }
                        mPingResults[mPingTestCount] = (PingResult) resultData.getSerializable("PING_RESULT");
                        if (mPingTestCount > 0) {
                            mPingResultAverage.add(mPingResults[mPingTestCount]);
                        }
                        mPingTestCount++;
                        // On the third result the aggregate is divided by 3, the counter is reset
                        // for a later round, and getMeanRtt() of the aggregate goes to the result
                        // listener.
                        if (mPingTestCount == WIFI_TEST_REPETITIONS) {
                            if (mPingResultAverage != null) {
                                mPingResultAverage.divide((float) WIFI_TEST_REPETITIONS);
                            }
                            mPingTestCount = 0;
                            //Notify
                            mResultListener.onWiFiPing((float) mPingResultAverage.getMeanRtt());
                        }

                    } else {
                        // In-progress events without a ping result are ignored.
                        return;
                    }
                    break;
                }
                case STATE_DONE: {
                    if (resultData.containsKey("HOME_NETWORK_DIAGNOSTIC_RESULT")) {
                        // Same round scheme as the ping results, but driven by STATE_DONE events
                        // carrying a home-network result.
                        if (mWifiSpeedTestCount == 0) {
                            mNetworkDiagnosticResults = new HomeNetworkDiagnosticResult[WIFI_TEST_REPETITIONS];
                            mNetworkDiagnosticResultAverage = (HomeNetworkDiagnosticResult) resultData.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
                        }
                        mNetworkDiagnosticResults[mWifiSpeedTestCount] = (HomeNetworkDiagnosticResult) resultData.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
                        if (mWifiSpeedTestCount > 0) {
                            mNetworkDiagnosticResultAverage.add(mNetworkDiagnosticResults[mWifiSpeedTestCount]);
                        }
                        mWifiSpeedTestCount++;
                        if (mWifiSpeedTestCount == WIFI_TEST_REPETITIONS) {
                            if (mNetworkDiagnosticResultAverage != null) {
                                mNetworkDiagnosticResultAverage.divide((float) WIFI_TEST_REPETITIONS);
                            }
                            mWifiSpeedTestCount = 0;

                            // Only a complete round of three home-network results continues the
                            // run; processWiFiDiagnostic reports the speed and submits the test
                            // data.
                            processWiFiDiagnostic(mNetworkDiagnosticResultAverage);
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case STATE_ERROR: {
                    // A WiFi error does not stop the run; handleWiFiDiagnosticError averages what
                    // arrived and submits.
                    handleWiFiDiagnosticError(resultData);
                    break;
                }
                default:
                    BaseCloudcheckLogger.debug(TAG, "actionStatusChangeWifiDiagnostic - default: " + state.name());
                    break;
            }
        }
    }


    /**
     * execute() runs before the invoker is recorded, so if it throws, mCurrentInvokerRunning still
     * names the previous stage.
     */
    private void executeInvoker(AndroidDiagnosticInvoker invoker) {
        invoker.execute();
        mCurrentInvokerRunning = invoker;
    }

    /**
     * Builds the client-side FinalResult from the server analysis plus locally known values. It
     * needs mCurrentTestNodes still set for the node URLs, which processDiagnosticResults ensures
     * by calling it before testFinished.
     */
    private FinalResult finalResultFromOverallAnalysisResult(OverallAnalysisResult overalAnalysisResults) {
        FinalResult res = new FinalResult();
        String ssid = "";
        String bssid = "";
        String connectionMode;
        AnalysisResult analysisResult = new AnalysisResult();
        // On cellular, SSID and BSSID stay empty strings; otherwise they are read from the
        // connected WiFi interface.
        if (BaseNetworkUtils.isCellular(mContext)) {
            connectionMode = CELLULAR_CC_CLIENT_CONNECT_MODE;
        } else {
            ssid = BaseNetworkUtils.getWifiConnectedInterfaceSsid(mContext);
            bssid = BaseNetworkUtils.getBssIdConnection(mContext);
            connectionMode = WIFI_CC_CLIENT_CONNECT_MODE;
        }
        Advice[] allAdvices = overalAnalysisResults.getAdvices();
        String[] adviceCodes;
        // When the analysis has no advice array, setAdviceCodes is never called; advice objects
        // with codes A1 and B2 become the array [A1, B2].
        if (allAdvices != null) {
            adviceCodes = new String[allAdvices.length];

            for (int i = 0; i < allAdvices.length; i++) {
                adviceCodes[i] = allAdvices[i].getCode();
            }
            analysisResult.setAdviceCodes(adviceCodes);
        }
        analysisResult.setHealthCode(overalAnalysisResults.getHealthCode());
        // Broadband and WiFi health codes are copied only when the matching sub-result exists.
        if (overalAnalysisResults.getCloudcheckSpeedTestResult() != null) {
            analysisResult.setHealthCodeBroadband(overalAnalysisResults.getCloudcheckSpeedTestResult().getHealthCode());
        }
        if (overalAnalysisResults.getWifiResult() != null) {
            analysisResult.setHealthCodeWiFi(overalAnalysisResults.getWifiResult().getHealthCode());
        }
        res.setAnalysis(analysisResult);
        // URLs are listed once per selected slot, so a node repeated for extra threads appears
        // several times.
        if (mCurrentTestNodes != null) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < mCurrentTestNodes.size(); i++) {
                urls.add(mCurrentTestNodes.get(i).getUrl());
            }
            res.setTestNodes(urls);
        }
        res.setBroadbandLatencies(mLatencies);
        res.setBssid(bssid);
        res.setSsid(ssid);
        res.setConnectionMode(connectionMode);
        res.setDeviceId(BaseUtils.getMyAndroidDeviceId(mContext));
        res.setDeviceType(BaseUtils.getMyAndroidDeviceType());
        res.setDeviceOS(BaseUtils.getMyAndroidDeviceOsVersion());
        List<String> dnsServers = new ArrayList<>();
        // Only the first DNS server is reported, as a one-element list.
        dnsServers.add(BaseNetworkUtils.getDns1InNetworkByteOrder(mContext));
        res.setDnsServers(dnsServers);
        if (mSpeedResult != null) {
            res.setDownloadSpeed(mSpeedResult.getDownloadSpeedInMbps());
            res.setUploadSpeed(mSpeedResult.getUploadSpeedInMbps());
        }
        res.setLocation(mLocation);
        String ipAddr = BaseNetworkUtils.getIpAddress(mContext);
        res.setIpAddress(ipAddr);
        res.setIspName(BaseBasicTestsStorageManager.getIspName(mContext));

        //If the WiFi speed was not measured we skip those values.
        if (mPingResults != null) {
            res.setWifiPing(mPingResultAverage.getMeanRtt());
        }
        if (mNetworkDiagnosticResults != null) {
            res.setWifiSpeed(mNetworkDiagnosticResultAverage.getAverageSpeedResultInMbps());
        }
        return res;
    }

    /**
     * Returns the whole array when the thread count reaches its length, otherwise a new array with
     * the first numOfTreads entries; with 4 URLs and 1 upload thread, the upload gets only the
     * first, lowest-latency URL.
     */
    private String[] getSubSetFormattedURLs(int numOfTreads) {
        if (numOfTreads >= formattedURLs.length) {
            return formattedURLs;
        } else {
            String[] ret = new String[numOfTreads];
            for (int i = 0; i < numOfTreads; i++) {
                ret[i] = formattedURLs[i];
            }
            return ret;
        }
    }

    /**
     * Maps ERROR_KEY to an exception for the handler; a missing key or a code matching none of the
     * three cases calls no handler. Either way the run continues to the WiFi stage with an empty
     * SpeedTestResult.
     */
    private void handleBroadbandError(Bundle resultData) {

        if (resultData != null) {
            BaseCloudcheckLogger.debug(TAG, "handleBroadbandError: " + resultData.toString());
        }
        int errorKey = resultData.getInt("ERROR_KEY");
        switch (errorKey) {
            case BroadbandDownloadDiagnosticInvoker.ERROR_CODE_DOWNLOAD:
                mExceptionHandler.handle(new DownloadTestException(null));
                break;
            case BroadbandUploadDiagnosticInvoker.ERROR_CODE_UPLOAD:
                mExceptionHandler.handle(new UploadTestException(null));
                break;
            case BroadbandDownloadDiagnosticInvoker.ERROR_INTERNET_NOT_AVAILABLE:
                // The message names the first URL the reachability checker tries, which
                // setConnectivityVerificationURL can change.
                mExceptionHandler.handle(new InternetNotAvailableException(new Exception("Can not connect to " + InternetReachabilityChecker.getFirstUrlToCheck())));
                break;
        }
        mSpeedResult = new SpeedTestResult();
        runWiFiTestIfNeeded();

    }

    /**
     * Averages over the results actually received (two pings before the error are divided by 2),
     * resets both counters, stops listening to ActionController, and still submits the test data.
     */
    private void handleWiFiDiagnosticError(Bundle resultData) {
        BaseCloudcheckLogger.debug(TAG, "handleWiFiDiagnosticError");
        // A zero count means nothing arrived or the round already finished and was divided, so no
        // further division happens.
        if (mPingTestCount > 0 && mPingResultAverage != null) {
            mPingResultAverage.divide((float) mPingTestCount);
        }
        if (mWifiSpeedTestCount > 0 && mNetworkDiagnosticResultAverage != null) {
            mNetworkDiagnosticResultAverage.divide((float) mWifiSpeedTestCount);
        }
        mPingTestCount = 0;
        mWifiSpeedTestCount = 0;
        ActionController.INSTANCE.unregisterListener(this);
        submitTestRequestData();
    }

    private boolean isCommentListenerSet() {
        return mCommentListener != null;
    }

    private boolean isExceptionHandlerSet() {
        return mExceptionHandler != null;
    }

    /**
     * Initialized means a checkup has stored the test node list, not merely that initialize was
     * called.
     */
    private boolean isInitialized() {
        return mAllTestNodes != null;
    }

    private boolean isInitializing() {
        return mIsInitializing;
    }

    /**
     * Dereferences mReceiver, so it needs initialize first.
     */
    private boolean isRegisteredAsResultReceiver() {
        return mReceiver.getReceiver() == this;
    }

    private boolean isResultListenerSet() {
        return mResultListener != null;
    }

    private boolean isTestCanceled() {
        return mIsTestCanceled;
    }

    /**
     * Failure handling by request type; the request id comes from the reply bundle read in
     * onReceiveResult.
     */
    private void onPublishError(IServiceRequest action, ServiceException serviceException) {
        switch ((CloudcheckServicesRequest) action) {
            case CREATE_CONNECTION:
            case START_CHECKUP:
                testFinished();
                mIsInitializing = false;
                mExceptionHandler.handle(new InitializationException(serviceException));
                break;
            case SUBMIT_TEST_VALUE:
            case GET_DIAGNOSTIC_RESULTS:
                // First failure: GET_DIAGNOSTIC_RESULTS is requested directly. For example, if
                // SUBMIT_TEST_VALUE fails and that request fails too, the run ends with
                // FinalResultException and the flag is re-armed for the next run.
                if (getDiagnosticsValuesAgain) {
                    processSubmitTestResponse();
                    getDiagnosticsValuesAgain = false;
                } else {
                    testFinished();
                    mExceptionHandler.handle(new FinalResultException(serviceException));
                    getDiagnosticsValuesAgain = true;
                }
                break;
            case POST_COMMENT_FEEDBACK:
            case GET_ADVICE:
                // Advice and comment failures only release the receiver; their listeners are not
                // called.
                unregisterAsResultReceiver();
                break;
        }
    }

    /**
     * Publish only succeed results on UI.
     */
    private void onPublishResults(final IServiceRequest action, Bundle results) {
        CloudcheckServicesRequest request = (CloudcheckServicesRequest) action;
        // While canceled, every reply is dropped, including advice and comment replies, which then
        // also skip unregisterAsResultReceiver.
        if (!isTestCanceled()) {
            switch (request) {
                case CREATE_CONNECTION:
                    // Connection creation leads straight into the checkup request.
                    startCheckup();
                    break;

                case START_CHECKUP:
                    // This case also runs after every submission, because submitTestRequestData
                    // starts a checkup, so mAllTestNodes is refreshed and onReady fires again.
                    mAllTestNodes = BaseBasicTestsStorageManager.getTestServerInfoList(mContext);
                    mIsInitializing = false;
                    mIsInitializationReady = true;
                    if (mInitializationListener != null) {
                        mInitializationListener.onReady(mAllTestNodes);
                    }
                    break;
                case SUBMIT_TEST_VALUE:
                    processSubmitTestResponse();
                    break;
                case POST_COMMENT_FEEDBACK:
                    processPostCommentFeedbackResults();
                    break;
                case GET_ADVICE:
                    processGetAdvice(results);
                    break;
                case GET_DIAGNOSTIC_RESULTS:
                    // A successful diagnostic reply re-arms the retry flag.
                    getDiagnosticsValuesAgain = true;
                    processDiagnosticResults(results);
                    break;
            }
        }
    }

    private void processDiagnosticResults(Bundle results) {
        // A null bundle or a run no longer marked running is ignored, so no final result is
        // produced after testFinished has cleared the nodes.
        if (results != null && isTestRunning()) {
            // The result is handed on before testFinished(), so the automated tester's row for this
            // test holds it.
            OverallAnalysisResult overalAnalysisResults = (OverallAnalysisResult) results.getSerializable("OVERAL_ANALYSIS_RESULTS");
            mResultListener.onFinalResult(finalResultFromOverallAnalysisResult(overalAnalysisResults));
            testFinished();
        }
    }

    private void processDownloadData(SpeedTestResult speedResult) {
        BaseCloudcheckLogger.debug(TAG, "processDownloadData");
        // A null result reports nothing, but the caller still starts the upload stage.
        if (speedResult != null) {
            float res = (float) speedResult.getDownloadSpeedInMbps();
            mResultListener.onDownload(res);
        }

    }

    private void processGetAdvice(Bundle results) {
        // Released before the null check, so an empty reply still balances the registration made
        // in getAdvice.
        unregisterAsResultReceiver();
        if (results == null) {
            return;
        }

        Advice[] advice = (Advice[]) results.getSerializable("ADVICE_LIST");
        if (mAdviceListener != null) {
            mAdviceListener.onResult(advice);
        }
    }

    private void processPostCommentFeedbackResults() {
        // Released before the listener check, so the registration from rateConnection is balanced
        // even without a listener.
        unregisterAsResultReceiver();
        if (!isCommentListenerSet()) {
            return;
        }
        mCommentListener.onSubmitted();
    }

    /**
     * Handle submit test completion
     */
    private void processSubmitTestResponse() {
        // Reached on a successful submission and also as the one retry after a submit or
        // diagnostic failure.
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        svc.putExtra("TEST_ID", testId);
        startService(svc);
    }

    private void processUploadData(SpeedTestResult speedResult) {
        BaseCloudcheckLogger.debug(TAG, "processUploadData");
        // Only a non-null upload result moves the run on to the WiFi stage.
        if (speedResult != null) {
            float res = (float) speedResult.getUploadSpeedInMbps();
            mResultListener.onUpload(res);
            runWiFiTestIfNeeded();
        }
    }

    private void processWiFiDiagnostic(HomeNetworkDiagnosticResult networkDiagnosticResult) {
        BaseCloudcheckLogger.debug(TAG, "processWiFiDiagnostic");
        // A null aggregate stops the run here, with no submission.
        if (networkDiagnosticResult == null) {
            return;
        }
        mResultListener.onWiFiSpeed((float) networkDiagnosticResult.getAverageSpeedResultInMbps());
        submitTestRequestData();
    }

    private void registerAsResultReceiver() {
        // Increments the count and attaches. initialize, getAdvice and rateConnection each add
        // one, balanced by unregisterAsResultReceiver in the matching reply path or in cleanup.
        // After initialize (1) and getAdvice (2), the advice reply drops it to 1 and the receiver
        // stays attached.
        mRegisterAsResultReceiverCount = Math.max(1, ++mRegisterAsResultReceiverCount);
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    private void runDownloadDiagnostic() {
        //Pass the parameter from the SDK to the core
        Bundle bundle = new Bundle();
        // The download takes the first mNumOfDLThreads URLs.
        bundle.putSerializable("URLS_TO_USE", getSubSetFormattedURLs(mNumOfDLThreads));
        bundle.putSerializable("DS_TEST_DURATION_MS", mDSTestDurationMS);
        bundle.putSerializable("NUMBER_OF_THREADS", mNumOfDLThreads);


        // The listener is registered before the invoker runs, so the invoker's events reach
        // actionStatusChange.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_BROADBAND_DL_DIAGNOSTIC);
        // Re-attaches only when detached, so an attached receiver does not gain an extra count.
        if (!isRegisteredAsResultReceiver()) {
            registerAsResultReceiver();
        }
        // If a cancel came in meanwhile, the invoker is not created and cancelTest runs again.
        if (!isTestCanceled()) {
            BroadbandDownloadDiagnosticInvoker invoker = new
                    BroadbandDownloadDiagnosticInvoker(mContext, bundle, new InternetReachabilityChecker());
            // The gateway download monitor starts before the transfer; it is stopped when the
            // download result or an error arrives.
            mGatewayPinger.startDownloadTest();
            executeInvoker(invoker);
        } else {
            cancelTest();
        }

    }

    private void runUploadDiagnostic() {
        Bundle bundle = new Bundle();
        // Without URLs the bundle simply lacks URLS_TO_USE.
        if (formattedURLs != null) {
            bundle.putSerializable("URLS_TO_USE", getSubSetFormattedURLs(mNumOfULThreads));
        }
        bundle.putSerializable("US_TEST_DURATION_MS", mUSTestDurationMS);
        bundle.putSerializable("NUMBER_OF_THREADS", mNumOfULThreads);
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_BROADBAND_UL_DIAGNOSTIC);
        //ensuring register as result receiver
        if (!isRegisteredAsResultReceiver()) {
            registerAsResultReceiver();
        }
        if (!isTestCanceled()) {
            BroadbandUploadDiagnosticInvoker invoker = new
                    BroadbandUploadDiagnosticInvoker(mContext, bundle, mSpeedResult);
            mGatewayPinger.startUploadTest();
            executeInvoker(invoker);
        } else {
            cancelTest();
        }
    }

    private void runWiFiTestIfNeeded() {
        // Registers for WiFi events and then starts the three invokers; no condition is checked
        // here.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_WIFI_DIAGNOSTIC);
        startWiFiDiagnostic();
    }

    /**
     * The reply is handled in the START_CHECKUP case of onPublishResults, or as an initialization
     * failure in onPublishError.
     */
    private void startCheckup() {
        BaseCloudcheckLogger.debug(TAG, "startCheckup");
        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.START_CHECKUP);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(svc);
    }

    private void startService(Intent svc) {
        // Only the latest intent is remembered, so cleanup can stop only that one.
        mContext.startService(svc);
        mCurrentServiceRunning = svc;
    }

    private void startWiFiDiagnostic() {
        // All repetitions are started back to back. Each one is kept in mWifiInvokers so all
        // of them can be stopped.
        mWifiInvokers.clear();
        // Each executeInvoker call overwrites mCurrentInvokerRunning, so it ends as the third WiFi
        // invoker, which is how stopCurrentInvokerExecutingIfNeeded recognises the WiFi stage.
        for (int i = 0; i < WIFI_TEST_REPETITIONS; i++) {
            WifiDiagnosticInvoker wifiInvoker = new WifiDiagnosticInvoker(mContext, null);
            mWifiInvokers.add(wifiInvoker);
            executeInvoker(wifiInvoker);
        }
    }

    private void stopCurrentInvokerExecutingIfNeeded() {
        // Nothing has run yet, so there is nothing to stop.
        if (mCurrentInvokerRunning == null) {
            return;
        }

        if (mCurrentInvokerRunning instanceof WifiDiagnosticInvoker) {
            for (WifiDiagnosticInvoker wifiInvoker : mWifiInvokers) {
                wifiInvoker.finish();
            }
        } else if (mCurrentInvokerRunning instanceof BroadbandDownloadDiagnosticInvoker) {
            ((BroadbandDownloadDiagnosticInvoker) mCurrentInvokerRunning).stop();
        } else if (mCurrentInvokerRunning instanceof BroadbandUploadDiagnosticInvoker) {
            ((BroadbandUploadDiagnosticInvoker) mCurrentInvokerRunning).stop();
        }
    }

    /**
     * Sends the averaged WiFi values only when their arrays exist, along with the speed result,
     * the gateway results and the stored test id.
     */
    private void submitTestRequestData() {
        final String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        if (mPingResults != null) {
            svc.putExtra("PING_RESULT", mPingResultAverage);
        }
        if (mNetworkDiagnosticResults != null) {
            svc.putExtra("HOME_NETWORK_DIAGNOSTIC_RESULT", mNetworkDiagnosticResultAverage);
        }

        svc.putExtra("SPEED_RESULT", mSpeedResult);
        svc.putExtra("GATEWAY_PING_RESULT", mGatewayPinger.getResults());
        svc.putExtra("TEST_ID", testId);
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_TEST_VALUE);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(svc);
        // A checkup is started right after, so two service requests are in flight and
        // mCurrentServiceRunning ends as the checkup intent.
        startCheckup();
    }

    /**
     * Clean up current resources: stop all running tests, invokers or services.
     */
    private void testFinished() {
        // Clearing the node list is what makes isTestRunning false.
        mCurrentTestNodes = null;
        cleanup();

        // onTestFinished is skipped for canceled runs; since cancelTest sets the flag only after
        // calling this, the cancel call itself still notifies an internal listener unless an
        // earlier cancel is still flagged.
        if (mResultListener instanceof AutomatedBroadbandTesterImpl.InternalTestResultListener && !isTestCanceled()) {
            ((AutomatedBroadbandTesterImpl.InternalTestResultListener) mResultListener).onTestFinished();
        }
    }

    private void unregisterAsResultReceiver() {
        if (mReceiver != null) {
            // The count never goes below 0, and the receiver is detached when it reaches 0; with
            // no receiver the count is left unchanged.
            mRegisterAsResultReceiverCount = Math.max(0, --mRegisterAsResultReceiverCount);
            if (mRegisterAsResultReceiverCount == 0) {
                mReceiver.setReceiver(null);
            }
        }
    }

    /**
     * Verifies that all parameters correspond to valid stated.
     */
    private void validateTestStatus() {

        // Conditions are checked in order, so the first unmet one is reported; a canceled run does
        // not block a new one.
        String exceptionMsg = null;
        if (!isInitialized()) {
            exceptionMsg = "Test not initialized. Please, see init method.";
        } else if (!isResultListenerSet()) {
            exceptionMsg = "Result listener has not been set. Please, see setResultListener method.";
        } else if (!isExceptionHandlerSet()) {
            exceptionMsg = "Exception handler has not been set. Please, see setExceptionHandler method.";
        } else if (isTestRunning() && !isTestCanceled()) {
            exceptionMsg = "Test is already running";
        }

        if (exceptionMsg != null) {
            throw new RuntimeException(exceptionMsg);
        }
    }

    /**
     * Cancels the broadband test.
     */
    @Override
    public void cancelTest() {
        // testFinished runs before the flag is set (see its notification rule); only the gateway
        // upload monitor is stopped here.
        testFinished();
        mIsTestCanceled = true;
        if (mGatewayPinger != null) {
            mGatewayPinger.stopUploadTest();
        }
    }

    @Override
    protected void cleanup() {
        BaseCloudcheckLogger.debug(TAG, "cleanup()");
        // Teardown order: the running invoker is stopped, one receiver registration is released,
        // the last started service is stopped, then this listener is removed and the
        // ActionController singleton is reset.
        super.cleanup();

        stopCurrentInvokerExecutingIfNeeded();
        unregisterAsResultReceiver();

        if (mCurrentServiceRunning != null) {
            mContext.stopService(mCurrentServiceRunning);
        }
        ActionController.INSTANCE.unregisterListener(this);
        ActionController.INSTANCE.reset();
    }

    @Override
    public void getAdvice(final String[] adviceCode, String language, AdviceListener listener) {
        // Codes are joined with commas: ["A1", "B2"] becomes "A1,B2", and an empty array gives an
        // empty string.
        StringBuilder strb = new StringBuilder();
        int counter = 0;
        for (String code : adviceCode) {
            if (counter > 0) {
                strb.append(",");
            }
            strb.append(code);
            counter++;
        }
        registerAsResultReceiver();
        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        svc.putExtra("ADVICE_CODE", strb.toString());
        svc.putExtra("LANGUAGE", language);
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.GET_ADVICE);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(svc);
        // The listener is stored after the request is started; processGetAdvice reads it when the
        // reply arrives.
        mAdviceListener = listener;
    }

    /**
     * Initializes the cloudcheckSDK. This methods will initialize the SDK with the params and notify on
     * completion of initialization process.
     * listener calls {@link InitializationListener#onReady(List)}.
     *
     * @param app                 Context.
     * @param subcriberId         Application ID.
     * @param location            User current location.
     * @param notificationToken   Device notification token.
     * @param initializationError Listener to notify on initialization finish.
     * @param ccLabels            Cloudcheck labels.
     */
    @Override
    public void initialize(Context app, String subcriberId,
                           Location location, String notificationToken,
                           InitializationListener initializationError, List<String> ccLabels) {
        // These values are stored in static fields of BaseAbstractRequest and BaseUtils, so they
        // are shared by every request of the process.
        BaseAbstractRequest.setCCLabels(ccLabels);
        BaseAbstractRequest.setDeviceNotificationToken(notificationToken);
        BaseAbstractRequest.setApplicationId(subcriberId);
        BaseUtils.setLocation(location);
        mIsInitializing = true;
        mIsTestCanceled = false;
        //registering a listener to notify on connectivity changes.
        registerForConnectivityChanges(app);
        // new Handler() binds to the calling thread's Looper, so replies are delivered on that
        // thread, and initialize must run on a thread that has one.
        mReceiver = new DetachableResultReceiver(new Handler());
        registerAsResultReceiver();
        mInitializationListener = initializationError;
        mLocation = location;
        mContext = app;

        Intent schedulerIntent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");
        // LocalBroadcastManager delivers this intent only inside the app's own process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(schedulerIntent);

        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        // CREATE_CONNECTION starts the initialization chain; its success triggers the checkup.
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.CREATE_CONNECTION);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(svc);
    }

    @Override
    public boolean isReady() {
        return mIsInitializationReady;
    }

    @Override
    public boolean isTestRunning() {
        // Running means nodes have been selected, so between runTest and the sort callback this
        // still returns false.
        return mCurrentTestNodes != null;
    }

    @Override
    protected void onConnectionChanged(ConnectionType type, ConnectivityAwareReciever.ConnectionState state) {
        // During initialization or a run, any state other than CONNECTED reports an error (when a
        // handler is set) and cancels.
        if (isInitializing() || isTestRunning()) {
            if (state != ConnectivityAwareReciever.ConnectionState.CONNECTED) {
                if (isExceptionHandlerSet()) {
                    mExceptionHandler.handle(new NetworkDisconnectedException(null));
                }
                cancelTest();
            }
        }
    }

    @Override
    public void onReceiveResult(SyncStatus serviceStatusResultCode, Bundle results) {
        // The request id is read from the reply before the status is examined; STATUS_RUNNING
        // replies are ignored.
        IServiceRequest action = (IServiceRequest) results
                .getSerializable("SyncConstants.SERVICE_REQUEST_ID");
        switch (serviceStatusResultCode) {
            case STATUS_RUNNING:
                break;
            case STATUS_FINISHED:
                onPublishResults(action, results);
                break;
            case STATUS_ERROR:
                onPublishError(action,
                        (ServiceException) results.getSerializable("SyncConstants.EXTRA_SERVICE_EXCEPTION"));
                break;
            default:
                BaseCloudcheckLogger.debug(TAG, "onReceiveResult - default: " + results);
                break;
        }
    }

    /**
     * Post connectivity rating.
     */
    @Override
    public void rateConnection(Comment commentFeedback, CommentListener listener) {
        // The rating is filed under the stored test id, so it belongs to the latest test.
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        registerAsResultReceiver();
        Intent svc = new Intent(Intent.ACTION_SYNC, null, mContext, BaseCloudcheckSyncServices.class);
        svc.putExtra("TEST_ID", testId);
        svc.putExtra("OVERAL_RATING", commentFeedback.getRating());
        svc.putExtra("SERVICE_PLAN", commentFeedback.getServicePlan());
        svc.putExtra("ISSUES", commentFeedback.getIssues());
        svc.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.POST_COMMENT_FEEDBACK);
        svc.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(svc);
        mCommentListener = listener;
    }

    @Override
    public void runTest(List<TestNode> testNodes, int numOfThreads, int dsTestDurationMS, int usTestDurationMS) {
        // This overload always uses a single upload thread.
        runTest(testNodes, numOfThreads, 1, dsTestDurationMS, usTestDurationMS);
    }

    @Override
    public void setConnectivityVerificationTimeOut(int timeoutMs) {
        // Stored statically in InternetReachabilityChecker, so it applies to later checks by every
        // tester.
        InternetReachabilityChecker.setCustomTimeout(timeoutMs);
    }

    @Override
    public void setConnectivityVerificationURL(String firstUrlToCheck) throws MalformedURLException {
        // URLUtil.isValidUrl rejects the string before it is stored, and the invalid string
        // becomes the exception message.
        if (!URLUtil.isValidUrl(firstUrlToCheck)) {
            throw new MalformedURLException(firstUrlToCheck);
        }
        InternetReachabilityChecker.setCustomFirstUrl(firstUrlToCheck);
    }

    @Override
    public void runTest(List<TestNode> testNodes) {
        // Uses the node count as the download thread count, so every node gets one download
        // thread, with the default durations.
        runTest(testNodes, testNodes.size(), DEFAULT_DS_TEST_DURATION_MS, DEFAULT_US_TEST_DURATION_MS);
    }

    /**
     * Sets the handler notified of asynchronous errors.
     *
     * @param exceptionHandler Handler for errors.
     */
    @Override
    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.mExceptionHandler = exceptionHandler;
    }

    @Override
    public void setProgressListener(TestResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void actionStatusChange(MonitoredAction action, ActionController.State actionsStatus, Bundle resultData) {
        // WiFi events are handled even after a cancel; broadband events after a cancel only
        // unregister and reset the controller.
        switch (action) {
            case ACTION_SERVER_WIFI_DIAGNOSTIC:
                actionStatusChangeWifiDiagnostic(actionsStatus, resultData);

                break;
            case ACTION_SERVER_BROADBAND_DL_DIAGNOSTIC:
                if (!isTestCanceled()) {
                    actionStatusChangeBroadbandDiagnostic(action, actionsStatus, resultData);
                } else {
                    ActionController.INSTANCE.unregisterListener(this);
                    ActionController.INSTANCE.reset();
                }
                break;
            case ACTION_SERVER_BROADBAND_UL_DIAGNOSTIC:
                if (!isTestCanceled()) {
                    actionStatusChangeBroadbandDiagnostic(action, actionsStatus, resultData);
                } else {
                    ActionController.INSTANCE.unregisterListener(this);
                    ActionController.INSTANCE.reset();
                }
                break;
            default:
                BaseCloudcheckLogger.debug(TAG, "actionStatusChange - default: " + action.name());
                break;
        }
    }

    /**
     * Run full test using the given {@link TestNode nodes} as test servers.
     *
     * @param dsTestDurationMS Time to run DS test.
     * @param usTestDurationMS Time to run US test.
     */
    @Override
    public void runTest(List<TestNode> testNodes, int nDLThreads, int nULThreads, int dsTestDurationMS, int usTestDurationMS) {
        // Parameters are stored before validation, so the sort callback reads them from the
        // fields.
        mDSTestDurationMS = dsTestDurationMS;
        mUSTestDurationMS = usTestDurationMS;
        mNumOfULThreads = nULThreads;
        mNumOfDLThreads = nDLThreads;
        validateTestStatus();
        mIsTestCanceled = false;
        BaseCloudcheckLogger.debug(TAG, "runTest(" + testNodes + "," + nDLThreads + "," + dsTestDurationMS + "," + usTestDurationMS + ")");
        // An empty or null list is reported and the run is never marked running.
        if (testNodes == null || testNodes.size() == 0) {
            BaseCloudcheckLogger.error(TAG, "Empty test nodes");
            if (mExceptionHandler != null) {
                mExceptionHandler.handle(new RunTestException(new Exception("Test nodes can not be empty.")));
            }
            return;
        }
        final String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        //Start gateway latency measurements
        mGatewayPinger = new GatewayPinger(mContext);
        mGatewayPinger.startLatencyTest();
        CCHECK_8781_sortTestNodesByLatencyAndDiscardInvalidNodes(testId, testNodes, new SortTestNodesListener() {
            @Override
            public void onTestNodesSorted(List<TestNode> sortedDiscardedInvalidTestNodes) {
                // Stopped first so both the error path and the normal path end the latency phase.
                mGatewayPinger.stopLatencyTest();
                if (sortedDiscardedInvalidTestNodes == null || sortedDiscardedInvalidTestNodes.size() == 0) {
                    BaseCloudcheckLogger.error(TAG, "Empty test nodes");
                    if (mExceptionHandler != null) {
                        mExceptionHandler.handle(new RunTestException(new Exception("All test nodes are invalid")));
                    }
                    return;
                }
                // Selects max(DL, UL) nodes: with 4 download threads and 1 upload thread, 4 nodes
                // are kept and the upload uses the first URL.
                sortedNodesRunTest(testId, sortedDiscardedInvalidTestNodes,
                        mNumOfDLThreads >= mNumOfULThreads ? mNumOfDLThreads : mNumOfULThreads);
            }
        });
    }

    /**
     * Callback for CCHECK_8781_sortTestNodesByLatencyAndDiscardInvalidNodes; runTest's
     * implementation passes the list to sortedNodesRunTest, which trims or repeats it to the
     * thread count.
     */
    public interface SortTestNodesListener {
        void onTestNodesSorted(List<TestNode> nodes);
    }
}
