/*
 * Measures download and upload throughput over HTTP and offers connectivity queries.
 * getDownloadTestResult calls calculateSamplingDownload on one open stream for about three
 * seconds. Each call adds one speed sample of up to 500 ms to a DownloadTestResult, whose reported
 * speed is the highest sample. getUploadSpeed writes a reused buffer into a chunked request body
 * for three seconds and derives one speed from the buffer count. Both tests return their empty
 * value early when isInternetAvailable reports false.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadManager {

    private static final String LOG_TAG = "DownloadManager";
    /**
     * Flag read by isInternetAvailable; both speed tests proceed only while it is true.
     */
    private static boolean responded = false;

    /**
     * Reads into a 128 KiB buffer until 500 ms past start have elapsed or the stream ends, then
     * records bytes over elapsed time as one sample. The latency set here is the duration of this
     * call's first read, so each sample overwrites the previous latency.
     */
    private static void calculateSamplingDownload(InputStream in, DownloadTestResult result, long start) throws IOException {
        Boolean first = true;

        byte[] buf = new byte[128 * 1024];
        int size = 0;
        long downloadNow = System.currentTimeMillis();
        long downloadIntervalEnd = start + 500;//ms

        int length;
        do {
            length = in.read(buf);
            if (length > 0)
                size += length;

            if (first) {
                result.setDownloadLatency(System.currentTimeMillis() - downloadNow);
                first = false;
            }
        } while (System.currentTimeMillis() < downloadIntervalEnd && length >= 0);

        // A read can block past the window, up to the read timeout, so elapsed time is measured
        // again here rather than assumed to be 500 ms.
        long downloadInterval = System.currentTimeMillis() - start;//ms
        // Bytes divided by milliseconds times 131.072 gives mebibits per second; for example,
        // 655360 bytes in 500 ms gives 655360 / 65536 = 10.0.
        float mbps = ((float) size) / (float) (downloadInterval * 131.072);
        // an interval of zero length gives no usable speed
        if (Float.isInfinite(mbps) || Float.isNaN(mbps))
            mbps = 0;
        result.setDownloadSpeed(mbps);
    }

    /**
     * Opens one connection with 3 s connect and read timeouts and keeps sampling until 3 s after
     * the stream opened; with 500 ms windows that is about six samples. An IOException ends the
     * test but keeps the samples already taken, and the stream is closed in every outcome.
     */
    public static DownloadTestResult getDownloadTestResult(Context context, String fileURL) {
        final int downloadTestPeriodMillis = 3000;

        DownloadTestResult result = new DownloadTestResult();

        InputStream inputStream = null;
        try {
            URL url = new URL(fileURL);

            // This check comes after URL parsing, so a malformed URL is logged as an IOException
            // even when the flag is false.
            if (!isInternetAvailable(context))
                return result;

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);

            inputStream = urlConnection.getInputStream();

            long downloadEnd = System.currentTimeMillis() + downloadTestPeriodMillis;

            // Once the stream has ended, each further call reads -1 at once and adds a zero
            // sample, which the maximum in getDownloadSpeed passes over.
            do {
                calculateSamplingDownload(inputStream, result, System.currentTimeMillis());
            } while (System.currentTimeMillis() < downloadEnd);

        } catch (IOException e) {
            BaseCloudcheckLogger.debug(LOG_TAG, "Error: " + e);

        } finally {
            // failures while closing the stream are harmless
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    BaseCloudcheckLogger.debug(LOG_TAG, "this can be ignored: " + e);
                }
            }
        }

        return result;
    }

    public static byte[] getRandBytes(int kb) {
        return BaseUtils.getRandBytes(kb);
    }

    /**
     * Sends the same buffer repeatedly until three seconds have passed by System.nanoTime. Chunked
     * mode streams the body instead of buffering it whole. Any exception is logged, and the speed
     * is computed from whatever count and runtime were reached.
     */
    public static float getUploadSpeed(Context context, String filePath) {
        long start;
        int size = 0;
        long runTime = 0, stopTime;
        int uploadPeriod = 3000; //ms

        try {
            byte[] buffer = getRandBytes(128 * 1024);


            URL url = new URL(filePath);

            if (!isInternetAvailable(context)) {
                return 0f;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());

            start = System.nanoTime();
            // Multiplying by 1000000L in long arithmetic converts the 3000 ms period to
            // nanoseconds.
            long endTime = start + uploadPeriod * 1000000L;

            do {
                dataOutputStream.write(buffer);
                // counts written 128 KiB buffers
                ++size;
            } while (System.nanoTime() <= endTime);

            // Runtime is taken before flush and close, so time spent draining buffered chunks is
            // not counted.
            runTime = System.nanoTime() - start;
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (MalformedURLException e) {
            BaseCloudcheckLogger.debug("Upload file to server", "error: " + e.getMessage());
        } catch (Exception e) {
            BaseCloudcheckLogger.debug("Upload file to server Exception", "Exception : " + e.getMessage());
        }

        //stopTime is in nanoseconds
        stopTime = runTime;

        // bytes sent divided by milliseconds times 131.072
        float mbps = size * 128 * 1024 / (stopTime / 1000000f * 131.072f);
        BaseCloudcheckLogger.debug(LOG_TAG, "size: " + size);

        return mbps;
    }

    /**
     * True while the mobile network is connected or still connecting, whether or not it is the
     * active network.
     */
    public static boolean isCellular(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING));
    }

    /**
     * Returns the static flag without consulting the context.
     */
    public static boolean isInternetAvailable(Context context) {
        return responded;
    }

    /**
     * Looks only at the active network and counts the connecting state as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return  netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Holds one latency value and a list of per-window speed samples; the reported speed is the
     * largest sample, or 0 when none were taken.
     */
    public static class DownloadTestResult {
        private float downloadLatency;
        private List<Float> downloadSamples = new ArrayList<>();

        public float getDownloadLatency() {
            return downloadLatency;
        }
        public float getDownloadSpeed() {
            BaseCloudcheckLogger.debug(LOG_TAG, downloadSamples.toString());
            if(downloadSamples.size() > 0)
                return Collections.max(downloadSamples);

            return 0;
        }
        public void setDownloadLatency(float downloadLatency) {
            this.downloadLatency = downloadLatency;
        }

        /**
         * Appends rather than replaces, so each call contributes one sample to the maximum.
         */
        public void setDownloadSpeed(float downloadSpeed) {
            downloadSamples.add(downloadSpeed);
        }


    }
}
