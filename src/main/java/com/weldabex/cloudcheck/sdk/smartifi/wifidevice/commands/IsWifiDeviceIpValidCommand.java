package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsWifiDeviceIpValidResponse;
import com.weldabex.cloudcheck.wifi.consoles.connection.TrustManagers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * Check if the ip entered by the user or returned by API is valid.
 * Valid means: it matches the IP discovered for the current connection
 * and its end point answers a HEAD request.
 */
public class IsWifiDeviceIpValidCommand extends SDKAsyncCommand<IsWifiDeviceIpValidResponse> {

    private static String TAG = "IsWifiDeviceIpValidCommand";
    private static final int TIMEOUT_MS = 5000;
    private String mSchemeToCheck;
    private String mIpToCheck;
    private int mPortToCheck;

    /**
     * Constructor.
     *
     * @param context
     *            Context of application.

     */
    public IsWifiDeviceIpValidCommand(final Context context, final String schemeToCheck, final String ipToCheck, final int portToCheck) {
        super(context);

        mSchemeToCheck = schemeToCheck;
        mIpToCheck = ipToCheck;
        mPortToCheck = portToCheck;
    }

    private HttpURLConnection buildConnection(final URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        HttpURLConnection con;

        if (url.getProtocol().equalsIgnoreCase("https")) {

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, TrustManagers.getDefaultTrustManager(), new SecureRandom());

            con = (HttpsURLConnection) url.openConnection();
            ((HttpsURLConnection) con).setSSLSocketFactory(sc.getSocketFactory());
            ((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // host of the accessed url is the IP being checked -> authorize
                    return mIpToCheck.equalsIgnoreCase(hostname);
                }
            });
        } else {
            con = (HttpURLConnection) url.openConnection();
        }
        return con;
    }

    private String buildEndPoint() {
        return mSchemeToCheck + "://" + mIpToCheck + ":" + mPortToCheck;
    }

    private boolean isValidEndPoint() {
        HttpURLConnection conn = null;
        String expectedEndPoint = buildEndPoint();
        try {
            URL url = new URL(expectedEndPoint);
            conn = buildConnection(url);

            conn.setRequestMethod("HEAD");
            // Without a read timeout, an end point that accepts the connection but never answers
            // would block getResponseCode, and the serial command executor, forever.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);

            //Open connection
            conn.connect();

            // Any HTTP answer counts, including 401 or 405 from a console that refuses HEAD;
            // -1 means the reply was not HTTP.
            final int responseCode = conn.getResponseCode();
            if (responseCode < 0) {
                BaseCloudcheckLogger.error(TAG, "End point is not valid " + expectedEndPoint + ". Response code " + responseCode);
                return false;
            }

        } catch (final Exception e) {
            BaseCloudcheckLogger.error(TAG, "End point is not valid " + expectedEndPoint  + ". " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return true;
    }

    @Override
    public void prepareExecution() {
        // NOP
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug("++ IsWifiDeviceIpValidCommand Step " + step);

        // Reset the extra data
        mExtraData = new IsWifiDeviceIpValidResponse();

        try {
            final String bssIdWithCharacter = BaseNetworkUtils.getBssIdConnection(mContext);
            final String bssIdWithOutCharacterHexa = bssIdWithCharacter.substring(0, bssIdWithCharacter.lastIndexOf(":") + 1);
            final String seekedIP = WifiIpDiscovery.getWifiIpSeeker().seek(new String[]{bssIdWithCharacter, bssIdWithOutCharacterHexa});
            boolean isMatch = false;
            if (null != seekedIP && seekedIP.equalsIgnoreCase(mIpToCheck)) {
                isMatch = true;
            }

            boolean success = isMatch && isValidEndPoint();
            // Prepare result
            mExtraData.setCode(1);
            mExtraData.setData(success);

            // Command succeeded (no exception)!
            mState = ActionController.State.STATE_DONE;
        } catch (final Throwable e) {
            // There was an exception while executing the action.
            mExtraData.setCode(0);

            // There was an error while executing the action.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- IsWifiDeviceIpValidCommand Step " + step);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_IP_VALID;
    }
}
