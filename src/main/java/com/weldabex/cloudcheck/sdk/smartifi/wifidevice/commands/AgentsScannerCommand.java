/*
 * Discovers agents on the local network by multicasting one SSDP search and keeping only the
 * replies whose server header names the agent. The framework runs a single step, in which
 * executeStepInBackground calls getHostsAndSSIDs and wraps the list in an AgentsScannerResponse. A
 * list, even an empty one, gives code 1, and null gives code 0. getHostsAndSSIDs holds a Wi-Fi
 * multicast lock and a socket on port 1900 for the whole search, and its finally block releases
 * both.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.AgentsScannerResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.AgentsScannerResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.SSDPInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Allows discovering active agents on the network through SSDP.
 */
public class AgentsScannerCommand extends SDKAsyncCommand<AgentsScannerResponse> {

    /**
     * Serves as the socket read timeout and as the listening window, so a receive that starts just
     * before the window ends can wait up to another full timeout.
     */
    private static final int        SSDP_DISCOVERY_TIMEOUT  = 5000; // ms.
    private static String           TAG                    = "AgentsScannerCommand";

    /**
     * Constructor.
     *
     * @param context
     *            Context of application.
     */
    public AgentsScannerCommand(final Context context) {
        super(context);
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug("++ AgentsScannerCommand Step " + step);

        // A fresh response is built on every step, and it exists before the scan can throw, so the
        // catch block can set its code.
        mExtraData = new AgentsScannerResponse();

        try {
            final ArrayList<SSDPInfo> listScanResult = getHostsAndSSIDs();

            // Only null gives code 0, and it comes when Wi-Fi is unavailable or the socket fails;
            // that branch still ends with mState set to done.
            if (listScanResult != null) {
                mExtraData.setData(new AgentsScannerResult(listScanResult));

                mExtraData.setCode(1);
            } else {
                // Failure
                mExtraData.setCode(0);

                BaseCloudcheckLogger.debug("Agents scanned successfully");
            }

            // Command succeeded (no exception)!
            mState = ActionController.State.STATE_DONE;
        } catch (final  Throwable e) {
            // getHostsAndSSIDs catches its own IO exceptions, so only unchecked throwables reach
            // this point and mark the step as failed.
            BaseCloudcheckLogger.error("Agent scan failed | " + e.getMessage());

            mExtraData.setCode(0);

            // There was an error while executing the action.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- AgentsScannerCommand Step " + step);

    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_AGENTS_SCANNER;
    }

    /**
     * Returns IP addresses and BSSIDs of the agents answering an SSDP search on the network.
     * @return ArrayList&lt;SSDPInfo&gt; the list of running agents IP addresses and BSSIDs,
     *         or null when the Wi-Fi service is not available or the search could not be run
     */
    public ArrayList<SSDPInfo> getHostsAndSSIDs() {
        DatagramSocket mSocket = null;
        final ArrayList<SSDPInfo> connections = new ArrayList<>();
        // When no Wi-Fi service is available, the method returns before any lock or socket exists,
        // so there is nothing to release.
        final WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifi) {
            return null;
        }

        // Android drops incoming multicast unless this lock is held; once acquired, it is released
        // in finally on every later exit.
        WifiManager.MulticastLock multicastLock = wifi.createMulticastLock("The Lock");
        multicastLock.acquire();

        try {
            InetAddress mIPAddress = InetAddress.getByName("239.255.255.250");
            String mSSDPQuery = "M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: 239.255.255.250:1900\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 3\r\n" +
                    "ST: upnp:rootdevice\r\n\r\n";
            BaseCloudcheckLogger.debug(TAG, "SSDP query:" + mSSDPQuery);
            // The socket is created unbound so that SO_REUSEADDR can be set before it binds to
            // port 1900, which other SSDP listeners may share.
            mSocket = new DatagramSocket(null);
            mSocket.setReuseAddress(true);
            mSocket.setSoTimeout(SSDP_DISCOVERY_TIMEOUT);
            mSocket.bind(new InetSocketAddress(1900));

            // The query goes to the SSDP multicast group, and replies arrive unicast on this
            // socket. MX 3 asks responders to answer within three seconds, which is inside the
            // window.
            mSocket.send(new DatagramPacket(mSSDPQuery.getBytes(), mSSDPQuery.getBytes().length, mIPAddress, 1900));

            final long start = System.currentTimeMillis();
            long loop = System.currentTimeMillis();
            // For "SERVER: Linux cloudcheck_agent", group 1 is SERVER and group 2 is "Linux
            // cloudcheck_agent". The trailing carriage return left by splitting on \n is not
            // captured.
            final Pattern bnPattern = Pattern.compile("^([a-zA-Z0-9\\._-]+): *(.+)$");
            // Each pass blocks in receive for up to the timeout, and a receive timeout, caught
            // below, ends the search normally.
            while ((loop - start) < SSDP_DISCOVERY_TIMEOUT) {
                byte[] responseBuffer = new byte[512];
                final DatagramPacket packet = new DatagramPacket(responseBuffer, responseBuffer.length);

                mSocket.receive(packet);
                final String strData = new String(packet.getData(), 0, packet.getLength());
                final String[] arrayOfLines = strData.split("\n");
                final Map<String, String> headers = new HashMap<>();
                // The first line is the status line, the rest are headers
                for (final String line : Arrays.copyOfRange(arrayOfLines, 1, arrayOfLines.length)) {
                    Matcher matcher = bnPattern.matcher(line);
                    // groupCount is fixed at 2 by the pattern, so find decides; lines without a
                    // "name:" prefix are skipped, and a repeated header keeps its last value.
                    if (matcher.groupCount() == 2 && matcher.find()) {
                        String key = matcher.group(1).toLowerCase();
                        String value = matcher.group(2);
                        headers.put(key, value);
                        BaseCloudcheckLogger.debug(TAG, "HEADERS-- key:" + key + " - value: " + value);
                    }
                }

                String strServer = headers.get("server");
                BaseCloudcheckLogger.debug(TAG, "SSDP found:" + strServer);
                // The match ignores case, so other UPnP devices answering the same search are
                // dropped.
                if (strServer != null && strServer.toLowerCase().contains("cloudcheck_agent")) {
                    BaseCloudcheckLogger.debug(TAG, headers.toString());
                    // Each header whose name contains bssid adds one entry, paired with the sender
                    // address taken from the packet rather than from the payload.
                    for (final Map.Entry<String, String> entry : headers.entrySet()) {
                        if (entry.getKey().contains("bssid")) {
                            SSDPInfo ssdpInfo = new SSDPInfo(entry.getValue(), packet.getAddress().getHostAddress());
                            connections.add(ssdpInfo);
                        }
                    }
                }

                loop = System.currentTimeMillis();
            }
        } catch (SocketTimeoutException e) {
            // No more answers within the discovery window.
        } catch (UnknownHostException e) {
            // Both failure paths return null, which the caller reports as code 0.
            BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
            return null;
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
            return null;
        } finally {
            if (mSocket != null) {
                mSocket.close();
            }
            multicastLock.release();
        }

        // Holds whatever arrived before the window closed or receive timed out, possibly nothing.
        return connections;
    }
}
