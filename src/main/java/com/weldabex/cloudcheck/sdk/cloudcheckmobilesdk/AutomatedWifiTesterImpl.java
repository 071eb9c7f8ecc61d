/*
 * Runs a WiFi speed test a chosen number of times and writes each result, with network and device
 * details, as rows of a CSV file in the public Downloads directory. The constructor opens the CSV
 * writer. run() builds one WiFiTester the first time it is called, using the credentials and
 * server flag kept in preferences and the freshest last known location, and then starts it. Each
 * speed result comes back through the inner listener, which counts tests, writes the header block
 * before the first row, appends a row and reports progress. When the count reaches the requested
 * repetitions, it stops the tester and reports completion with the file path. mListener is shared
 * by the error handler and the inner listener and is only set in run(), so run() must come before
 * any callback.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners.AutomatedWifiTesterListener;
import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;

/**
 * Automated WiFi tester implementation class for the public APIs.
 */
public class AutomatedWifiTesterImpl implements AutomatedWifiTester {
    /**
     * Current class name.
     */
    private static final String TAG = AutomatedWifiTesterImpl.class
            .getSimpleName();

    /**
     * The file path for generated the csv file .
     */
    private String filePath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/Android_AutomatedWiFiTestResults.csv";

    /**
     * The Application's context.
     */
    private Context mContext;

    /**
     * The number of test repetition.
     */
    private int mRepetitions;

    /**
     * Listener for automated tests.
     */
    private AutomatedWifiTesterListener mListener;

    /**
     * The wifi result listener.
     */
    private WiFiResultListener mWiFiResultListener;

    /**
     * The object to write in the csv file.
     */
    private CSVWriter csvWriter;

    /**
     * The WiFi tester implementation class.
     */
    private WiFiTester mWiFiTester;

    /**
     * The exception handler.
     */
    private ExceptionHandler mExceptionHandler;

    /**
     * To create a test object.
     *
     * @param context The Application's context.
     */
    public AutomatedWifiTesterImpl(final Context context) {
        // Opening the stream here truncates any file left by an earlier instance, so each tester
        // starts a fresh CSV. If opening fails, csvWriter stays null and run() reports the error.
        mContext = context;
        // Must follow the mContext assignment, because the inner listener's field initializer
        // reads mContext to get the WifiManager; swapping these lines would throw a
        // NullPointerException during construction.
        mWiFiResultListener = new InternalWiFiResultListener();
        // Forwards SDK exceptions to the listener given to the most recent run(); mListener is
        // still null before the first run().
        mExceptionHandler = new ExceptionHandler() {

            @Override
            public void handle(CloudcheckException e) {
                mListener.onError(e);
            }
        };
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(filePath);

            OutputStreamWriter osw;
            // UTF-8 is a charset every Java platform must support, so the
            // UnsupportedEncodingException branch is not expected to run.
            osw = new OutputStreamWriter(fOut, "UTF-8");

            csvWriter = new CSVWriter(osw, ',',
                    '\0',
                    '"',
                    "\n");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * To initialize WiFi tester object.
     */
    private void createWiFiTester(Location location, Context context) {
        // Reads back the values that TesterFactory.setupAPIValues stored when this tester was
        // created; the server flag defaults to false if it was never stored.
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(mContext);
        String api_customer = storeManager.
                getStringFromPreferences("KEY_API_SDK_CUSTOMER");
        String api_password = storeManager.
                getStringFromPreferences("KEY_API_SDK_PASSWORD");
        boolean useProductionServer = storeManager.
                getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER", false);

        // The factory writes the same customer, password and flag back to preferences; because the
        // flag equals the stored one, it also records the "modified" flag as false.
        mWiFiTester = TesterFactory.createWiFiTester(context, api_customer, api_password, useProductionServer);
        // Uses a fixed application identifier with no notification token and no labels; location
        // is null when no permission is granted or no provider has a fix.
        mWiFiTester.initialize(mContext, "test.wifi.id",
                location, null, null);
        mWiFiTester.setResultListener(mWiFiResultListener);
        mWiFiTester.setExceptionHandler(mExceptionHandler);
    }

    /**
     * To get the location.
     *
     * @param context The context.
     * @return location.
     */
    private static Location getMyLocation(Context context) {

        // Either coarse or fine permission is enough to look for a location.
        if ((ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            // Every provider is queried, including disabled ones, since a provider can still hold
            // a cached fix.
            List<String> allProviders = locationManager.getAllProviders();
            Location bestLocation = null;
            long bestTime = 0;
            for (String curProvider : allProviders) {
                Location curLocation;
                // A SecurityException from one provider only skips that provider, so the search
                // continues with the others.
                try {
                    curLocation = locationManager
                            .getLastKnownLocation(curProvider);
                } catch (SecurityException e) {
                    continue;
                }
                if (curLocation != null) {
                    long curTime = curLocation.getTime();
                    // Keeps the newest fix by its time; for example, fixes stamped 1000 ms and
                    // 2000 ms give the 2000 ms one. A tie keeps the earlier provider because the
                    // comparison is strict.
                    if (bestLocation == null
                            || curLocation.getTime() > bestTime) {
                        bestLocation = curLocation;
                        bestTime = curTime;
                    }
                }
            }
            return bestLocation;
        }
        return null;
    }

    /**
     * To generate the csv file contains the automated test result.
     */
    private void writeCSV(int nbTest, float speed, float linkSpeed) {
        List<String[]> data = new ArrayList<String[]>();

        // The blank row and column titles are written only before the first data row of a run.
        if (nbTest == 1) {
            data.add(new String[]{"", ""});
            data.add(new String[]{"#", "Wifi Speed Test (Mbps)", "Wifi Link Speed (Mbps)"});
        }
        // Speed gets two decimals and a trailing space in the device locale, so 12.345 becomes
        // "12.35 " in English and "12,35 " in French; the int link speed widened to float prints
        // as "54.0".
        data.add(new String[]{String.valueOf(nbTest), String.format(Locale.getDefault(), "%.2f ", speed), String.valueOf(linkSpeed)});
        // Rows are dropped silently without a writer, and each batch is flushed so the file on
        // disk matches the results received so far.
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
     * To generate ssid and bssid information in csv file.
     *
     * @param ssid  The ssid.
     * @param bssid The bssid.
     */
    private void writeSSIDToCSV(String ssid, String bssid) {
        List<String[]> data = new ArrayList<String[]>();
        // These are single-column rows, so the label text and value share one cell.
        data.add(new String[]{"SSID: " + ssid});
        data.add(new String[]{"BSSID: " + bssid});
        data.add(new String[]{"", ""});
        data.add(new String[]{"Device Brand: " + Build.MANUFACTURER});
        data.add(new String[]{"Model: " + Build.MODEL});
        data.add(new String[]{"OS version: " + Build.VERSION.RELEASE});

        if (csvWriter != null) {
            csvWriter.writeAll(data);
            try {
                csvWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getFilePath() {
        BaseCloudcheckLogger.info(TAG, "AutomatedWifiTester.getFilePath");
        // The path is fixed when the object is built; a file exists there only if the constructor
        // managed to open it.
        return filePath;
    }

    @Override
    public void run(int repetitions, AutomatedWifiTesterListener listener) {
        BaseCloudcheckLogger.info(TAG, "AutomatedWifiTester.run");
        mListener = listener;
        // The listener is assigned first so this error reaches the caller of this run; nothing
        // starts without a writer.
        if (csvWriter == null) {
            mListener.onError(new FileNotFoundException(filePath));
            return;
        }
        // Resetting the index makes a second run count from 1 again and repeat the header and
        // device block. Those rows are appended after the earlier run's rows, since the stream is
        // opened only in the constructor.
        mRepetitions = repetitions;
        ((InternalWiFiResultListener) mWiFiResultListener).mCurrentWiFiTestIndex = 0;
        // The tester and its location are created once and reused by later runs.
        if (mWiFiTester == null) {
            createWiFiTester(getMyLocation(mContext), mContext);
        }
        if (mWiFiTester != null) {
            // If the tester is not ready, run() returns without starting and without notifying the
            // listener.
            if (mWiFiTester.isReady()) {
                try {
                    mWiFiTester.start();
                } catch (WifiNotConnectedException e) {
                    mListener.onError(e);
                }
            }
        }
    }

    @Override
    public void stop() {
        BaseCloudcheckLogger.info(TAG, "AutomatedWifiTester.stop");
        // Does nothing before the first run(), since the tester is created there.
        if (mWiFiTester != null) {
            mWiFiTester.stop();
        }
    }

    /**
     * Implementation of wifi results listener.
     */
    private class InternalWiFiResultListener implements WiFiResultListener {

        /**
         * The index of the current test.
         */
        int mCurrentWiFiTestIndex = 0;

        /**
         * The wifi manager.
         */
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        /**
         * Example with repetitions 3: the third result sets the index to 3, which meets the limit,
         * so the tester stops, completion is reported and the index returns to 0. A repetition
         * count of 0 or less ends the run after the first result.
         */
        @Override
        public void onSpeed(float speed, String SSID, String BSSId,
                            int serverID, int taskId) {
            int linkSpeed;
            // The link speed comes from the connection at the moment the result arrives, not from
            // when the test ran.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            linkSpeed = wifiInfo.getLinkSpeed();
            mCurrentWiFiTestIndex++;
            // Network and device details go in before the first data row.
            if (mCurrentWiFiTestIndex == 1) {
                writeSSIDToCSV(SSID, BSSId);
            }
            writeCSV(mCurrentWiFiTestIndex, speed, linkSpeed);
            mListener.onProgress(mCurrentWiFiTestIndex);
            if (mCurrentWiFiTestIndex >= mRepetitions) {
                mWiFiTester.stop();
                mListener.onCompletedTests(filePath);
                mCurrentWiFiTestIndex = 0;
            }
        }

        @Override
        public void onStop() {
            // Completion with the file path is also reported when the tester signals a stop.
            mListener.onCompletedTests(filePath);
        }

        @Override
        public void onStart() {
        }
    }
}
