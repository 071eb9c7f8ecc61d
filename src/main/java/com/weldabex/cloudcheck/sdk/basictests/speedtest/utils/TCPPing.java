/*
 * Measures TCP connect time to a test node's host on a background thread. doInBackground
 * normalizes the node's URL with getServerUrl, resolves the host and times one socket connect with
 * a 2 s timeout. It returns the milliseconds, or null on failure, and onPostExecute hands the node
 * and that value to the TCPPingListener.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.utils;

import android.os.AsyncTask;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class TCPPing extends AsyncTask<Void, Void, Long> {

	private static final String TAG = TCPPing.class.getSimpleName();
	private static final int CONNECTION_TIMEOUT = 2000;
	private TestNode mServerResponse;
	private TCPPingListener mListener;
	private static final String HTTPS_PROTOCOL = "https";
	private static final int HTTP_PORT = 80, HTTPS_PORT = 443;
	private static final int DEFAULT_PORT = -1;
	private Socket socket;

	public TCPPing(TestNode serverResponse, TCPPingListener listener) {
		mServerResponse = serverResponse;
		mListener = listener;
	}

	private URL getServerUrl(String pauseUrl) {
		String pingUrlString;
		if (!pauseUrl.startsWith("http://") && !pauseUrl.startsWith("https://")) {
			pingUrlString = "http://" + pauseUrl;
		} else {
			pingUrlString = pauseUrl;
		}
		URL serverUrl;
		try {
			serverUrl = new URL(pingUrlString);
			if (serverUrl.getPort() == DEFAULT_PORT) {
				int port;
				if (serverUrl.getProtocol().equals(HTTPS_PROTOCOL)) {
					port = HTTPS_PORT;
				} else {
					port = HTTP_PORT;
				}
				serverUrl = new URL(serverUrl.getProtocol(), serverUrl.getHost(), port, serverUrl.getFile());
			}
		} catch (MalformedURLException e) {
			serverUrl = null;
		}
		return serverUrl;
	}

    @Override
    protected Long doInBackground(Void... voids) {
        // TCP_NODELAY is set before connecting; only the connect is timed and no data is sent.
        socket = new Socket();
        Long time = null;
        long start;

        try {
            socket.setTcpNoDelay(true);

            URL serverUrl = getServerUrl(mServerResponse.getUrl());
            if (serverUrl == null) {
                return null;
            }

            InetAddress inetAddress = InetAddress.getByName(serverUrl.getHost());

			int port;
			// getServerUrl has already replaced a missing port, so this fallback applies only to
			// an explicit port of 0.
			if (serverUrl.getPort() > 0) {
				port = serverUrl.getPort();
			} else {
				port = serverUrl.getDefaultPort();
			}
			// Name resolution happens before the start time is taken, so DNS time is excluded from
			// the measurement.
			start = System.currentTimeMillis();
			socket.connect(new InetSocketAddress(inetAddress.getHostAddress(), port), CONNECTION_TIMEOUT);
			// time stays null if connect throws, including a timeout after 2000 ms, and that null
			// is what signals failure to the listener.
			time = System.currentTimeMillis()-start;

			BaseCloudcheckLogger.info(TAG, String.format("TCPPing - server: %s:%d - time(millis): %d",
					serverUrl.getHost(), serverUrl.getPort(), time));

			socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                BaseCloudcheckLogger.debug(TAG, "Safe to ignore - on socket.close");
            }
        }

        return time;
    }

    /**
     * Runs on the main thread with the background result; null means the URL could not be parsed
     * or the host could not be reached.
     */
    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        mListener.pingResult(mServerResponse, result);
    }

    public interface TCPPingListener {
        void pingResult(TestNode testNode, Long result);
    }
}
