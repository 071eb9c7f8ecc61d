package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.util.ConnectionInterruptor;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reachability is judged by one HTTP request to the first URL, with the fallback URL tried only
 * when no custom first URL is set. A watchdog thread closes a connection that outlives the
 * timeout, and any answer that arrives after that is discarded.
 */
public class InternetReachabilityChecker implements ConnectionInterruptor.IConnectionIterruptionListener {

    private final static String TAG = InternetReachabilityChecker.class.getSimpleName();
    private final static String DEFAULT_URL = "http://www.microsoft.com";
    private final static String FALLBACK_URL = "http://www.google.com/";

    private final static String CONNECTION_PARAM = "Connection";
    private final static String USER_AGENT = "User-Agent";
    private final static String USER_AGENT_TEST = "Test";
    private final static String CONNECTION_CLOSE = "close";
    private final static int DEFAULT_TIMEOUT = 5000;

    /**
     * This is static, so every instance shares it and each constructor call overwrites it. Values
     * of zero or below are read as DEFAULT_TIMEOUT.
     */
    private static int mTimeOut;
    private static String customFirstUrl;
    private String mUrl;

    private boolean isTimedOut = false;


    /**
     * Constructor for {@link InternetReachabilityChecker}
     */
    public InternetReachabilityChecker() {
        this(InternetReachabilityChecker.getFirstUrlToCheck(), InternetReachabilityChecker.getTimeout());
    }

    /**
     * @return used first url to check internet access first {@link InternetReachabilityChecker#DEFAULT_URL} by default
     */
    public static String getFirstUrlToCheck() {
        return isCustomFirstUrlSet() ? customFirstUrl : DEFAULT_URL;
    }

    /**
     * @return used timeout for check internet access {@link InternetReachabilityChecker#DEFAULT_TIMEOUT} by default
     */
    private static int getTimeout() {
        // For example, setCustomTimeout(0) or setCustomTimeout(-1) both give 5000 ms.
        return mTimeOut <= 0 ? DEFAULT_TIMEOUT : mTimeOut;
    }

    /**
     * @return true if the custom first url is set, false by default
     */
    private static boolean isCustomFirstUrlSet() {
        return customFirstUrl != null;
    }

    /**
     * Set the first url that will be checked or {@link InternetReachabilityChecker#DEFAULT_URL} if his value is null
     *
     * @param customFirstUrl to set as first url to check
     */
    public static void setCustomFirstUrl(String customFirstUrl) {
        InternetReachabilityChecker.customFirstUrl = customFirstUrl;
    }

    /**
     * Set the custom time out for the first url to check. This will be applied also to the fallback url if is used
     *
     * @param customTimeOut to be use for connecting to host
     */
    public static void setCustomTimeout(int customTimeOut) {
        InternetReachabilityChecker.mTimeOut = customTimeOut;
    }

    /**
     * Check if can access to the current host {@link InternetReachabilityChecker#mUrl} by the provided {@link java.net.HttpURLConnection}
     *
     * @param urlConnection http connection created with the current url {@link InternetReachabilityChecker#mUrl}
     * @param timeOut       to be send to {@link java.net.URLConnection#setConnectTimeout(int)} but this will not be a guaranty to not excede this period
     * @return true if can connect to the url
     */
    boolean checkHostAccess(HttpURLConnection urlConnection, int timeOut) {

        boolean isAvailable = false;
        try {

            urlConnection.setConnectTimeout(timeOut);

            urlConnection.setRequestProperty(USER_AGENT, USER_AGENT_TEST);

            urlConnection.setRequestProperty(CONNECTION_PARAM, CONNECTION_CLOSE);

            //closes the connection after the timeout in case connect() blocks longer,
            //setConnectTimeout do not guaranty this
            ConnectionInterruptor connectionInterruptor = new ConnectionInterruptor(InternetReachabilityChecker.this,
                    urlConnection, timeOut);
            // The interruptor runs on its own thread so it can still act while connect() or
            // getResponseCode() blocks this one.
            new Thread(connectionInterruptor).start();

            urlConnection.connect();

            // Only status 200 counts as reachable. Any other status returns false without an
            // exception.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                isAvailable = true;
            }

        } catch (IOException e) {
            BaseCloudcheckLogger.debug(TAG, "/////////////////////////// IOException in Internet checker /////////////////////// ");
        }
        return isAvailable;
    }

    /**
     * This  will try to base on {@link InternetReachabilityChecker#mUrl} about the current connectivity state
     * as fallback is used {@link com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.InternetReachabilityChecker#FALLBACK_URL}
     *
     * @return true if can access to the internet
     */
    public boolean isInternetAvailable() {
        boolean isAvailable = false;
        try {
            BaseCloudcheckLogger.info(TAG, "------------------Checking internet connection -------------------");
            isAvailable = isInternetAvailable(mUrl);
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Internet Available Exception -------------------------> " + e.getMessage());
        }
        // The fallback is tried only when the default first URL was used. A failure on a custom
        // URL is final.
        if (!isAvailable && !isCustomFirstUrlSet()) {

            // reset the flag so a time out of mUrl does not discard the result of FALLBACK_URL
            isTimedOut = false;
            try {
                isAvailable = isInternetAvailable(FALLBACK_URL);
            } catch (Exception e) {
                isAvailable = false;
            }
        }
        // A success after the interruptor fired is rejected, so a host that answers slower than
        // the timeout reads as unavailable.
        if (isAvailable && isTimedOut) {
            isAvailable = false;
        }
        BaseCloudcheckLogger.info(TAG, "Internet Available -------------------------> " + isAvailable);
        return isAvailable;
    }

    /**
     * This will set a flag if connection was interrupting because this can explain why the test result is not available
     */
    @Override
    public void onConnectionInterrupted() {
        this.isTimedOut = true;
    }

    /**
     * Constructor for {@link InternetReachabilityChecker}
     *
     * @param url     to be use for check internet access
     * @param timeout used for check internet access
     */
    public InternetReachabilityChecker(String url, int timeout) {
        this.mUrl = url;
        // This writes the shared static timeout. The no-argument constructor passes getTimeout(),
        // which leaves the current value unchanged.
        mTimeOut = timeout;
        BaseCloudcheckLogger.info(TAG, "InternetReachabilityChecker Checking Internet Available with " + url);
    }

    /**
     * Check if can access to the {@code url}
     *
     * @param url to check access
     * @return true if can connect to the {@code url}
     * @throws IOException
     */
    private boolean isInternetAvailable(String url) throws IOException {

        BaseCloudcheckLogger.info(TAG, "Checking Internet Available with URL: " + url + " - Timeout: " + getTimeout());
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        // The timeout is read again here, so a later setCustomTimeout call or another constructor
        // call applies to this check too.
        boolean isAvailable = checkHostAccess(urlConnection, getTimeout());

        BaseCloudcheckLogger.info(TAG, "Checking Internet Available Result: " + isAvailable);
        return isAvailable;
    }

}
