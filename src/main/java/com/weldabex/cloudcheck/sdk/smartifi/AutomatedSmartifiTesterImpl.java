/*
 * Runs a set number of speed-test cycles against a Smartifi agent and writes one row per cycle to
 * a CSV file in the public Downloads folder. run() resets the counters, makes sure the CSV writer
 * and the Smartifi instance exist, then discovers the agent, clamps the duration, fetches router
 * info and starts the first cycle. Every cycle reports to the one shared listener, which advances
 * the cycle index, writes a row, and then either starts the next cycle or writes the summary and
 * closes the file. The counters, start time, error message and writer are fields shared across
 * these asynchronous callbacks, so the steps must run in this order.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.CSVWriter;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.AutomatedSmartifiTesterListener;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.GetAPInfoListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AutomatedSmartifiTesterImpl implements AutomatedSmartifiTester {

    private static final String TAG = AutomatedSmartifiTesterImpl.class.getSimpleName();

    private int mRepetitions;
    private String mUrl;
    private AutomatedSmartifiTesterListener mListener;
    private int mDuration;
    private boolean isMultiStream;
    /**
     * Counts finished cycles; it is incremented before the row is written, so the first row gets
     * 1, and it returns to 0 on completion, cancellation or stop().
     */
    private int mCurrentSmartifiTestIndex = 0;
    private int mSuccessTests = 0;
    private int mFailTests = 0;

    private WifiDeviceSystemInfo mRouterInfo;

    //file manipulation
    private CSVWriter csvWriter;
    /**
     * The same path is used on every run and is handed to the caller in onCompletedTests, so each
     * new run overwrites the previous results.
     */
    final private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Android_AutomatedSmartifiTestResults.csv";

    private Context mContext;
    private Smartifi mSmartifi;
    private long mStartTime;
    private long mEndTime;
    private String mErrorMessage;
    private boolean testCanceled;

    /**
     * One listener instance serves every cycle, and each callback marks the end of one cycle.
     */
    MultiThreadSpeedTestListener listener = new MultiThreadSpeedTestListener() {

        @Override
        public void onLatencyTestTriggered() {

        }

        @Override
        public void onError(SmartifiException e) {
            BaseCloudcheckLogger.info(TAG, "MultiThreadSpeedTestListener.onError");
            // The failure is counted and its message stored so writeCSV can put it in the Error
            // Message column of this cycle's row.
            mFailTests++;
            mListener.onError(e);
            mErrorMessage = e.getMessage();
            mCurrentSmartifiTestIndex++;
            mListener.onProgress(mCurrentSmartifiTestIndex);
            // A null result leaves the speed columns blank. The SSID/device block is written only
            // by the success path, so a first cycle that fails gets the table header without that
            // block.
            writeCSV(mCurrentSmartifiTestIndex, null);
            if (mCurrentSmartifiTestIndex >= mRepetitions) {
                finalInfoToCSV();
                mListener.onCompletedTests(filePath);
                mCurrentSmartifiTestIndex = 0;
                return;
            }
            // A Handler built with no arguments posts to the calling thread's Looper, and the next
            // cycle starts 10 seconds after a failure.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runSmartifiTest();
                }
            }, 10000 /*ms*/);
        }

        @Override
        public void onSpeedResult(SpeedTestResult result) {
            BaseCloudcheckLogger.info(TAG, "MultiThreadSpeedTestListener.onSpeedResult");
            mSuccessTests++;
            // The message from a previous failure is cleared so this success row has an empty
            // Error Message column.
            mErrorMessage = "";

            mCurrentSmartifiTestIndex++;

            // The device block has to come before the table header that writeCSV adds for index 1,
            // so it is written first.
            if (mCurrentSmartifiTestIndex == 1) {
                writeSSIDToCSV();
            }

            writeCSV(mCurrentSmartifiTestIndex, result);
            mListener.onProgress(mCurrentSmartifiTestIndex);

            // With 3 repetitions, the third result makes the index 3, and 3 >= 3 writes the
            // summary, reports completion and resets the index.
            if (mCurrentSmartifiTestIndex >= mRepetitions) {
                finalInfoToCSV();
                mListener.onCompletedTests(filePath);
                mCurrentSmartifiTestIndex = 0;
            } else {
                // After a success the next cycle starts at once, unlike the 10 second wait after
                // an error.
                runSmartifiTest();
            }
        }

        @Override
        public void onSpeedTestCancelled() {
            BaseCloudcheckLogger.info(TAG, "MultiThreadSpeedTestListener.onSpeedTestCancelled");
            // On cancellation the summary holds only the cycles counted so far.
            finalInfoToCSV();
            mListener.onCompletedTests(filePath);
            mCurrentSmartifiTestIndex = 0;
        }
    };

    public AutomatedSmartifiTesterImpl(Context context) {
        mContext = context;
        // Creating the tester opens the file at once, which truncates any earlier results.
        openCsvWriter();
    }

    @Override
    public void run(int repetitions, int duration, String url, boolean isMultiStream, AutomatedSmartifiTesterListener listener) {
        mListener = listener;
        mRepetitions = repetitions;
        mDuration = duration;
        mUrl = url;
        this.isMultiStream = isMultiStream;
        this.testCanceled = false;
        mCurrentSmartifiTestIndex = 0;
        mSuccessTests = 0;
        mFailTests = 0;
        // finalInfoToCSV closes the writer and sets it to null, so a second run reopens the file
        // here.
        if (csvWriter == null) {
            openCsvWriter();
        }
        if (csvWriter == null) {
            mListener.onError(new FileNotFoundException(filePath));
            return;
        }
        if (mSmartifi == null) {
            createSmartifiTester();
        }

        if (mSmartifi != null) {
            isAgentPresent();
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void stop() {
        // runSmartifiTest checks this flag, so a cycle already posted after an error ends with
        // onCompletedTests and does not start.
        testCanceled = true;
        if (mSmartifi != null) {
            mSmartifi.cancelTest();
            mSmartifi.finish();

            // The index is reset only when a Smartifi instance exists.
            mCurrentSmartifiTestIndex = 0;
        }
    }

    private void createSmartifiTester() {
        mSmartifi = SmartifiFactory.createSmartifiInstance(mContext);
    }

    /**
     * Opening the stream truncates any earlier file. If opening fails, csvWriter stays null and
     * run() reports the error.
     */
    private void openCsvWriter() {
        try {
            FileOutputStream f = new FileOutputStream(filePath);
            OutputStreamWriter streamWriter = new OutputStreamWriter(f, "UTF-8");
            // Fields are separated by commas and rows end with a plain newline.
            csvWriter = new CSVWriter(streamWriter, ',', '\0', '"', "\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void isAgentPresent() {
        mSmartifi.discoverAgent(new AgentDiscoveryListener() {
            @Override
            public void onAgentPresent() {
                // Clamps the duration to the range 4 to 60: 2 becomes 4, 90 becomes 60 and 30
                // stays 30. Only the single-stream test uses it.
                if (mDuration < 4) {
                    mDuration = 4;
                } else if (mDuration > 60) {
                    mDuration = 60;
                }
                getAPInfo();
            }

            @Override
            public void onAgentNotPresent() {
                // When no agent is found, no cycle runs, nothing is written and onCompletedTests
                // is never called.
                mListener.onError(new SmartifiException("Agent Not Present"));
            }

            @Override
            public void onError(SmartifiException e) {
                mListener.onError(e);
            }
        });
    }

    private void getAPInfo() {
        mSmartifi.getAPInfo(new GetAPInfoListener() {
            @Override
            public void onAPInfo(WifiDeviceSystemInfo apInfo) {
                // The router info must be stored before the first cycle, because writeSSIDToCSV
                // reads its agent version and model.
                mRouterInfo = apInfo;
                runSmartifiTest();
            }

            @Override
            public void onError(SmartifiException e) {
                mListener.onError(e);
            }
        });
    }

    private void runSmartifiTest() {
        // A cancelled run ends here without a summary, and the writer stays open.
        if (testCanceled) {
            mListener.onCompletedTests(filePath);
            return;
        }
        // Provides the Start column and the elapsed time that writeCSV computes when this cycle
        // ends.
        mStartTime = System.currentTimeMillis();

        if (isMultiStream) {
            mSmartifi.runMultiStreamSpeedTest(listener);
        } else {
            // Only this branch uses the URL and the clamped duration. The multi-stream test runs
            // with the library defaults.
            mSmartifi.runSpeedTest(listener, mUrl, mDuration);
        }
    }


    private void writeSSIDToCSV() {

        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the Wi-Fi service is unavailable, the whole device block is skipped.
        if (wm != null) {
            WifiInfo wmInfo = wm.getConnectionInfo();

            Collection<String[]> collection = new ArrayList<String[]>();


            collection.add(new String[]{"SSID: " + wmInfo.getSSID()});
            collection.add(new String[]{"BSSID: " + wmInfo.getBSSID()});
            // Two-empty-field rows act as blank spacer lines between the groups.
            collection.add(new String[]{"", ""});
            collection.add(new String[]{"Device Brand: " + android.os.Build.MANUFACTURER});
            collection.add(new String[]{"Model: " + android.os.Build.MODEL});
            collection.add(new String[]{"OS version: " + android.os.Build.VERSION.RELEASE});
            collection.add(new String[]{"", ""});
            collection.add(new String[]{"Agent Version: " + mRouterInfo.getCurrentAgentVersion()});
            collection.add(new String[]{"Router Model: " + mRouterInfo.getModel()});
            collection.add(new String[]{"", ""});
            if (isMultiStream) {
                collection.add(new String[]{"MultiStream : YES"});
            } else {
                collection.add(new String[]{"MultiStream: NO"});
                collection.add(new String[]{"Test Duration: " + mDuration});
                collection.add(new String[]{"URL: " + mUrl});
            }

            if (csvWriter != null) {
                csvWriter.writeAll(collection);
                try {
                    csvWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void finalInfoToCSV() {
        Collection<String[]> collection = new ArrayList<String[]>();
        collection.add(new String[]{""});
        collection.add(new String[]{"Cycles #: " + mRepetitions});
        collection.add(new String[]{"Success #: " + mSuccessTests});
        collection.add(new String[]{"Fail #: " + mFailTests});
        // Integer division rounds down: 2 successes and 1 failure give 200 / 3 = 66.
        collection.add(new String[]{"Success %: " + ((mSuccessTests + mFailTests) > 0 ? (mSuccessTests * 100 / (mSuccessTests + mFailTests)) : "0")});

        if (csvWriter != null) {
            csvWriter.writeAll(collection);

            try {
                csvWriter.flush();
                csvWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the writer makes later writes skip the file and makes the next run() reopen
            // it.
            csvWriter = null;

        }

        mSuccessTests = 0;
        mFailTests = 0;
    }

    private void writeCSV(int repetitionIndex, SpeedTestResult speedTestResult) {
        mEndTime = System.currentTimeMillis();
        long millis = (mEndTime - mStartTime);
        // toSeconds truncates, so 4999 ms gives 4.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        Collection<String[]> collection = new ArrayList<String[]>();

        String result = "";

        // The column header goes out only with the first cycle's row.
        if (repetitionIndex == 1) {
            collection.add(new String[]{"", ""});
            collection.add(new String[]{"#", "Start", "End", "DS (Kbps)", "DS (Mbps)", "US (Kbps)", "US (Mbps)", "Elapsed Time", "Error Message", "Result"});
        }

        // Dates use the device's default locale for formatting.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        // The Mbps columns divide Kbps by 1000, so 25000 gives 25. A failed cycle leaves the speed
        // columns blank and Result empty. A success stores the result serialized by Gson.
        collection.add(new String[]{String.valueOf(repetitionIndex), dateFormat.format(new Date(mStartTime)), dateFormat.format(new Date(mEndTime)), (speedTestResult != null ? String.valueOf(speedTestResult.getDownloadSpeed()) : ""), (speedTestResult != null ? String.valueOf(speedTestResult.getDownloadSpeed() / 1000) : ""), (speedTestResult != null ? String.valueOf(speedTestResult.getUploadSpeed()) : ""), (speedTestResult != null ? String.valueOf(speedTestResult.getUploadSpeed() / 1000) : ""), String.valueOf(seconds), mErrorMessage, (speedTestResult != null ? new Gson().toJson(speedTestResult) : result)});

        if (csvWriter != null) {
            csvWriter.writeAll(collection);
            try {
                csvWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
