package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.FinalResultException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.NetworkDisconnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.RunTestException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedBroadbandTesterListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.GetNodesListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.FinalResult;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.CSVWriter;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

/**
 * The main class of the Cloudcheck Automated Broadband Tester Sdk. Control on Cloudcheck broadband tester integration
 */
public class AutomatedBroadbandTesterImpl implements AutomatedBroadbandTester {

    /** The Constant TAG. */
    private static final String TAG = "AutomatedBroadbandTesterImpl";

    /**
     *  mRepetitions number
     */
    private int mRepetitions;

    /**
     * Broadband tester
     */
    private BroadbandTester mBroadbandTester;

    /**
     *  mIteration number is the current mIteration
     */
    private int mIteration;

    /**
     * mIsTestRunning boolean
     */
    private boolean mIsTestRunning;

    /**
     * mAllTestNodes List
     */
    List<TestNode> mAllTestNodes;

    /**
     * mSelectedNodes List
     */
    List<TestNode> mSelectedNodes;

    /**
     * number success tests
     */
    private int mSuccessTests = 0;

    /**
     * number of failed tests
     */
    private int mFailTests = 0;

    /**
     * AutomatedBroadbandTesterListener interface to return the results and the events that occur in the test.
     */
    private AutomatedBroadbandTesterListener mListener;

    /**
     * mCanContinueTest boolean
     */
    private boolean mCanContinueTest;

    /**
     * The desired number of threads that will be active in download test.
     */
    private int mNumOfDLThreads;

    /**
     * The desired number of threads that will be active in upload test.
     */
    private int mNumOfULThreads;

    /**
     * The duration of download test in miliseconds.
     */
    private int mDsTestDurationMS;

    /**
     * The duration of upload test in miliseconds.
     */
    private int mUsTestDurationMS;

    /**
     * context
     */
    private Context mContext;

    /**
     * mExceptionHandler object
     */
    private ExceptionHandler mExceptionHandler;

    /**
     * mProgressListener object
     */
    private TestResultListener mProgressListener;

    /**
     * Boolean true - if the test is canceled.
     * Boolean false - if the test does not cancel.
     */
    private boolean mIsTestCanceled;

    /**
     * startTime
     */
    private long mStartTime;

    /**
     * endTime
     */
    private long mEndTime;

    /**
     * csvWriter object
     */
    private CSVWriter csvWriter;

    /**
     * filePath
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Android_AutomatedBroadbandTestResults.csv";

    /**
     * latency
     */
    private float mLatency = 0;

    /**
     * downloadSpeed
     */
    private float mDownloadSpeed = 0;

    /**
     * uploadSpeed
     */
    private float mUploadSpeed = 0;

    /**
     * wifiPing
     */
    private float mWifiPing = 0;

    /**
     * wifiSpeed
     */
    private float mWifiSpeed = 0;

    /**
     * finalResult
     */
    private FinalResult mFinalResult = null;

    /**
     * mErrorMessage
     */
    private String mErrorMessage = "";

    /**
     * Constructor
     */
    public AutomatedBroadbandTesterImpl(Context context) {
        this.mContext = context;
        // Both callbacks are created once and shared by every tester built later, so state they
        // write survives a tester being recreated.
        this.mExceptionHandler = new InternalExceptionHandler();
        this.mProgressListener = new InternalTestResultListener();
    }

    /**
     * Creates the Cloudcheck Broadband Tester and initialize it
     *
     */
    private void createBroadbandTester(Location myLocation, final Context context, final GetNodesListener getNodesListener) {

        BaseCloudcheckLogger.info(TAG, "createBroadbandTester");

        BaseStoreManager baseStoreManager = BaseStoreManager.getStoreManager(mContext);

        // Credentials and the server choice come from stored preferences; with no stored flag the
        // non-production server is used.
        mBroadbandTester = TesterFactory.createBroadbandTester(context, baseStoreManager.getStringFromPreferences("KEY_API_SDK_CUSTOMER"),
                baseStoreManager.getStringFromPreferences("KEY_API_SDK_PASSWORD"),
                baseStoreManager.getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER", false));

        mBroadbandTester.setProgressListener(mProgressListener);
        mBroadbandTester.setExceptionHandler(mExceptionHandler);

        // Nodes are cached in onReady, and getAvailableNodes later returns that cache without
        // re-querying.
        mBroadbandTester.initialize(mContext, "test.broadband.id", myLocation, null, new InitializationListener() {
            @Override
            public void onReady(List<TestNode> allTestNodes) {
                mAllTestNodes = allTestNodes;

                // Return the available nodes
                if (getNodesListener != null && !mIsTestRunning)
                    getNodesListener.availableNodes(mAllTestNodes);
            }
        }, null);

        // Set Online verification
        try {
            this.mBroadbandTester.setConnectivityVerificationURL("https://connectivity.example/");
            // 5 * 1000 = 5000 ms timeout for the online check.
            this.mBroadbandTester.setConnectivityVerificationTimeOut(5 * 1000);
        } catch (MalformedURLException e) {
            // A bad URL is only logged; the tester stays usable without connectivity verification.
            e.printStackTrace();
        }

    }

    /**
     * Get the string path of the CSV file that is created during the test.
     */
    @Override
    public String getFilePath() {
        BaseCloudcheckLogger.info(TAG, "AutomatedBroadbandTester.getFilePath");
        return filePath;
    }

    /**
     * Get all available nodes to choose which to run the test to.
     * The nodes are return in the GetNodeListener
     */
    @Override
    public void getAvailableNodes(GetNodesListener getNodesListener) {
        BaseCloudcheckLogger.info(TAG, "AutomatedBroadbandTester.getAvailableNodes");
        // Any tester that is missing or not ready is rebuilt, so the nodes then arrive later
        // through onReady. Otherwise the cached list is delivered at once on the calling thread.
        if (mBroadbandTester == null || !mBroadbandTester.isReady()) {

            Location myLocation = getMyLocation(mContext);
            createBroadbandTester(myLocation, mContext, getNodesListener);

        } else
            getNodesListener.availableNodes(mAllTestNodes);
    }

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
    @Override
    public void run(int repetitions, List<TestNode> nodes, int dlThreads, int ulThreads, int dsDuration, int usDuration, AutomatedBroadbandTesterListener listener) {

        // Creates the csv file
        initFile();

        // Settings are stored before any wait below, so the CSV header written on the first
        // iteration reflects this call.
        this.mListener = listener;
        this.mRepetitions = repetitions;
        this.mSelectedNodes = nodes;
        this.mNumOfDLThreads = dlThreads;
        this.mNumOfULThreads = ulThreads;
        this.mDsTestDurationMS = dsDuration;
        this.mUsTestDurationMS = usDuration;
        // Re-armed on every run, because a NetworkDisconnectedException in an earlier run cleared
        // it.
        this.mCanContinueTest = true;

        // If broadband tester is null, we have to create a new one!
        if (this.mBroadbandTester == null) {
            Location myLocation = getMyLocation(mContext);
            createBroadbandTester(myLocation, mContext, null);
        }

        // Check about test is running or not.
        if (mIsTestRunning || this.mBroadbandTester.isTestRunning()) {
            //if after 4 seconds that the timer is running, the broadband tester
            //does not stop the test, we should cancel it.
            if (waitUntilTestFinishOrTimeCompleted(4000)) {
                // Only reached when the full 4000 ms passed and the previous test was still
                // running.
                mBroadbandTester.cancelTest();
                BaseCloudcheckLogger.info(TAG, "mBroadbandTester.cancelTest()");
            }
            // Give 2 seconds for the last running test to stop properly.
            waitUntilTestFinishOrTimeCompleted(2000);
        }

        // If the tester is not ready, nothing starts and no callback fires, but the CSV file has
        // already been recreated.
        if (this.mBroadbandTester != null && this.mBroadbandTester.isReady()) {

            this.mIteration = 0;
            this.mSuccessTests = 0;
            this.mFailTests = 0;
            // Per-run counters reset here. Each iteration's start time is re-taken in nextTest.
            this.mStartTime = System.currentTimeMillis();

            mIsTestCanceled = false;
            //starts the test
            mIsTestRunning = true;
            mBroadbandTester.runTest(nodes, mNumOfDLThreads, mNumOfULThreads, mDsTestDurationMS, mUsTestDurationMS);

        }
    }

    /**
     * This method sets listener
     *
     */
    @Override
    public void setAutomatedBroadbandTesterListener(AutomatedBroadbandTesterListener automatedBroadbandTesterListener) {
        BaseCloudcheckLogger.info(TAG, "AutomatedBroadbandTester.setAutomatedBroadbandTesterListener");
        this.mListener = automatedBroadbandTesterListener;
    }

    /**
     * This method cancel the Broadband Test.
     */
    @Override
    public void stop() {
        BaseCloudcheckLogger.info(TAG, "AutomatedBroadbandTester.stop");

        if (mBroadbandTester != null) {
            // This flag makes the next nextTest call report completion instead of starting another
            // iteration.
            this.mIsTestCanceled = true;
            // cancel the current test.
            mBroadbandTester.cancelTest();
            // cancel current mIteration number
            BaseCloudcheckLogger.info(TAG, "mBroadbandTester.cancelTest()");
            // Resets the counter, so a row written after this stop is numbered from 1 again.
            mIteration = 0;

            mIsTestRunning = false;
        }
    }

    /**
     * Nested class which belongs to the {@link AutomatedBroadbandTesterImpl}
     * This is the ExceptionHandler Callback and returns exceptions from the SDK.
     */
    private class InternalExceptionHandler implements ExceptionHandler {

        @Override
        public void handle(CloudcheckException e) {

            BaseCloudcheckLogger.error(TAG, e.getClass().getSimpleName());
            // Kept until writeCSV, so the error lands in the row of the iteration that failed,
            // then is cleared.
            mErrorMessage = "Msg: " + e.getMessage() + " Error Type: " + e.toString();


            // If mListener not null, send the exception to UI
            if (mListener != null) {
                mListener.onError(e);
            }

            // Stops onTestFinished from advancing; the run then ends without further iterations or
            // summary rows.
            if (e instanceof NetworkDisconnectedException)
                mCanContinueTest = false;

            // If final result or run test exception catch, do the next test
            if (e instanceof FinalResultException || e instanceof RunTestException) {
                mFailTests++;
                nextTest();
            }
        }
    }

    /**
     * Protected class which implements the TestResultListener and return with result, progress, and more information from SDK.
     * Nested class which belongs to the {@link AutomatedBroadbandTesterImpl}.
     */
    protected class InternalTestResultListener implements TestResultListener {

        @Override
        public void onDownload(float value) {
            BaseCloudcheckLogger.debug(TAG, "downloadTestResultListener speed: " + value);
            mDownloadSpeed = value;
        }

        @Override
        public void onLatency(float value) {
            BaseCloudcheckLogger.debug(TAG, "latencyResultListener latency: " + value);
            mLatency = value;
        }

        @Override
        public void onUpload(float value) {
            BaseCloudcheckLogger.debug(TAG, "uploadTestResultListener speed: " + value);
            mUploadSpeed = value;
        }

        @Override
        public void onWiFiPing(float value) {
            BaseCloudcheckLogger.debug(TAG, "wiFiPingResultListener ping: " + value);
            mWifiPing = value;
        }

        @Override
        public void onWiFiSpeed(float value) {
            BaseCloudcheckLogger.debug(TAG, "wiFiSpeedResultListener speed: " + value);
            mWifiSpeed = value;
        }

        @Override
        public void onFinalResult(FinalResult result) {
            BaseCloudcheckLogger.debug(TAG, "onFinalResult");
            mFinalResult = result;

            // If no error -> Success +1
            mSuccessTests++;
        }

        /**
         * Advances only while the network is still considered connected.
         */
        void onTestFinished() {
            if (mCanContinueTest)
                nextTest();
        }
    }

    /**
     * Go to the next test if there is and canceled set to false. Send the progress to UI
     */
    private void nextTest() {

        // Incremented before writing, so the first row is numbered 1; writeCSV relies on that to
        // emit the header.
        mIteration++; //Raise the mIteration number each time

        if (mListener != null) {
            mListener.onProgress(mIteration);
        }

        // The row is written before the cancel check, so a cancelled iteration still gets a row.
        writeCSV();

        //If test canceled - stop automation
        if (mIsTestCanceled) {
            closeCsvWriter();
            if (mListener != null) {
                mListener.onCompletedTests(this.filePath);
            }
        } else if (mIteration < mRepetitions) { //If the mIteration is smaller than the desired repetitions run again

            //If broadbandTester stills running - can not run test so it waits until it stops
            while (mBroadbandTester.isTestRunning()) {
                BaseCloudcheckLogger.debug(TAG, "Test Already running");
            }
            mStartTime = System.currentTimeMillis();
            mBroadbandTester.runTest(mSelectedNodes, mNumOfDLThreads, mNumOfULThreads, mDsTestDurationMS, mUsTestDurationMS);

        } else {
            // The listener is told first, then the summary rows are written and the writer is
            // closed.
            if (mListener != null) {
                mListener.onCompletedTests(this.filePath);
            }

            finalInfoToCSV();
        }
    }

    /**
     * Initialize the csv file.
     * Create new file if there is not file
     * Delete file if there is a file with the same name.
     */
    private void initFile() {
        closeCsvWriter();
        try {

            // Each run starts from an empty file at the same fixed path.
            File file = new File(this.filePath);
            if (file.exists())
                file.delete();

            FileOutputStream fos = new FileOutputStream(this.filePath);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            // If the file cannot be opened, csvWriter stays null and the writes that
            // follow are guarded by a null check.
            this.csvWriter = new CSVWriter(osw, ',', '\0', '"', "\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close the csv writer if one is open and drop the reference.
     */
    private void closeCsvWriter() {
        if (csvWriter != null) {
            try {
                csvWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            csvWriter = null;
        }
    }

    /**
     * Write the details of each test to the csv file
     */
    private void writeCSV() {
        mEndTime = System.currentTimeMillis();

        long diff = mEndTime - mStartTime;
        // The value stays in milliseconds and is divided by 1000 when written: 12500 ms becomes
        // "12.5".
        long elapsedSeconds = TimeUnit.MILLISECONDS.toMillis(diff);

        Collection<String[]> data = new ArrayList<String[]>();

        //Create the headers columns
        if (mIteration == 1) {
            writeSSIDToCSV();

            data.add(new String[]{"", ""});
            data.add(new String[]{"#", "Start","Latency (ms)", "Download Speed (mbps)", "Upload Speed (mbps)", "Wifi Ping (ms)", "Wifi Speed (mbps)", "Error message", "End","Elapsed Time (sec)", "Final Result"});
        }

        //Write each test and its details
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        // Latency is truncated to whole units. The final result is serialized as JSON, or left
        // blank when none arrived.
        data.add(new String[]{String.valueOf(mIteration), f.format(new Date(mStartTime)) ,String.valueOf((int) mLatency), String.format(Locale.getDefault(), "%.2f", mDownloadSpeed), String.format(Locale.getDefault(), "%.2f", this.mUploadSpeed), String.format(Locale.getDefault(), "%.2f", this.mWifiPing), String.format(Locale.getDefault(), "%.2f", this.mWifiSpeed), this.mErrorMessage, f.format(new Date(mEndTime)), String.format(Locale.getDefault(), "%.1f", (elapsedSeconds / 1000.0f)), mFinalResult != null ? new Gson().toJson(mFinalResult):""});

        // Cleared after each row so a failed iteration does not repeat the previous iteration's
        // values.
        mLatency = 0;
        mDownloadSpeed = 0;
        mUploadSpeed = 0;
        mWifiPing = 0;
        mWifiSpeed = 0;
        mFinalResult = null;
        mErrorMessage = "";

        if (csvWriter != null) {
            csvWriter.writeAll(data);
            try {
                csvWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Write Audit information to the csv file
     */
    private void writeSSIDToCSV() {
        WifiManager mainWifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // With no WifiManager the whole settings block, including the node list, is left out.
        if (mainWifi != null) {
            WifiInfo wifiInfo = mainWifi.getConnectionInfo();

            Collection<String[]> data = new ArrayList<String[]>();

            data.add(new String[]{"SSID: " + wifiInfo.getSSID()});
            data.add(new String[]{"BSSID: " + wifiInfo.getBSSID()});

            data.add(new String[]{"", ""});
            data.add(new String[]{"Device Brand: " + Build.MANUFACTURER});
            data.add(new String[]{"Model: " + Build.MODEL});
            data.add(new String[]{"OS version: " + Build.VERSION.RELEASE});
            data.add(new String[]{"", ""});
            data.add(new String[]{"# of DL threads: " + mNumOfDLThreads});
            data.add(new String[]{"# of UL threads: " + mNumOfULThreads});
            data.add(new String[]{"mDsTestDuration (ms): " + mDsTestDurationMS});
            data.add(new String[]{"mUsTestDuration (ms): " + mUsTestDurationMS});
            data.add(new String[]{"", ""});

            data.add(new String[]{"Selected Nodes:"});

            // mSelectedNodes is set by run before any iteration, so it is non-null here.
            for (int i = 0; i < mSelectedNodes.size(); i++) {
                data.add(new String[]{mSelectedNodes.get(i).getUrl()});
            }

            if (csvWriter != null) {
                csvWriter.writeAll(data);

                try {
                    csvWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Write the final results to the csv file
     */
    private void finalInfoToCSV() {

        Collection<String[]> data = new ArrayList<String[]>();

        data.add(new String[]{""});
        data.add(new String[]{"Cycles #: " + mRepetitions});
        data.add(new String[]{"Success #: " + mSuccessTests});
        data.add(new String[]{"Fail #: " + mFailTests});
        // Integer percentage that rounds down: 3 successes and 1 failure give 300 / 4 = 75. With
        // no tests it prints "0".
        data.add(new String[]{"Success %: " + (mSuccessTests + mFailTests > 0 ? (100 * mSuccessTests / (mSuccessTests + mFailTests)) : "0")});

        if (csvWriter != null) {
            csvWriter.writeAll(data);

            try {
                csvWriter.flush();
                // The writer is closed here, so a later run must call initFile again, which run
                // does first.
                csvWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Cleared so a later run's summary starts from zero.
        mSuccessTests = 0;
        mFailTests = 0;
    }

    /**
     * Run a defined number of tests without specify the test duration and the number of dl/us threads
     * @param repetitions   Number of repetitions
     * @param nodes         The nodes that will be included in the test
     * @param listener      he listener for the progress and results
     */
    @Override
    public void run(int repetitions, List<TestNode> nodes, AutomatedBroadbandTesterListener listener) {
        BaseCloudcheckLogger.info(TAG,"AutomatedBroadbandTester.run");

        // A null or empty node list returns silently with no callback and no CSV file.
        if (nodes == null || nodes.size() <= 0) return;

        // Run with default values for threads and test duration
        run(repetitions, nodes, nodes.size() , 5000, 5000, listener);
    }

    @Override
    public void run(int repetitions,  List<TestNode> nodes,  int threads, int dsDuration, int usDuration,  AutomatedBroadbandTesterListener listener){
        // The same count is used for both download and upload threads.
        run(repetitions,nodes,threads,threads,dsDuration,usDuration,listener);
    }


    /**
     * Wait until test is finished or it get out after time completed.
     * @param waitUntil The time request to wait.
     */
    private boolean waitUntilTestFinishOrTimeCompleted(int waitUntil){

        int waitCounter = 0;

        // Polls in 1000 ms steps, so a 4000 ms limit allows up to four sleeps. An interrupted
        // sleep adds nothing and is retried.
        while (mBroadbandTester.isTestRunning() && waitCounter < waitUntil) {
            try {
                Thread.sleep(1000);
                waitCounter += 1000;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // True only when the whole budget elapsed; false if the test ended earlier or was never
        // running.
        return waitCounter >= waitUntil;
    }

    /**
     * Get the most recent last known location from all location providers
     */
    private static Location getMyLocation(Context context) {

        Location location = null;
        // Either coarse or fine permission is enough. Without both, the result is null.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationService != null) {
                List<String> providers = locationService.getAllProviders();
                long bestTime = 0L;
                for (String provider : providers) {
                    Location lastKnownLocation;
                    try {
                        lastKnownLocation = locationService.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        continue;
                    }
                    // Keeps the newest fix across all providers; null when no provider has one.
                    if (lastKnownLocation != null && (location == null || lastKnownLocation.getTime() > bestTime)) {
                        location = lastKnownLocation;
                        bestTime = lastKnownLocation.getTime();
                    }
                }
            }
        }
        return location;
    }
}
