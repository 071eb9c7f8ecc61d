/*
 * Asynchronous task that estimates latency to a URL by timing connect() three times.
 * doInBackground keeps the smallest positive time, and onPostExecute stores it and notifies the
 * listener. setOnFinishedListener must be called before the task completes, because onPostExecute
 * calls the listener without a null check. If every attempt fails, the latency stays
 * Long.MAX_VALUE.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import android.os.AsyncTask;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.net.HttpURLConnection;
import java.net.URL;

public class PingTester extends AsyncTask<Void, Void, Long> {
	private final static String TAG = PingTester.class.getSimpleName();
	private static final int PING_INTENTS = 3;
	private long minPing = Long.MAX_VALUE;
	private URL url;
	private OnFinishedListener onFinishedListener;
	private int PING_BUFFER_SIZE = 128;

	public PingTester(URL url) {
		this.url = url;
	}
	private Long ping() {
		// -1 marks a failed attempt, and it stays -1 when connect() throws.
		Long result = -1L;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setConnectTimeout(4000);
			urlConnection.setReadTimeout(4000);

			long t0 = System.currentTimeMillis();
			urlConnection.connect();
			// Only the connect() call is timed, so no request or response body is part of the
			// figure.
			result = System.currentTimeMillis() - t0;

		
		} catch (Exception e) {
			BaseCloudcheckLogger.debug("******************* " + e.getMessage());
		} finally {

			if (urlConnection != null) {
			
				try {
					urlConnection.disconnect();

					BaseCloudcheckLogger.debug("urlConnection.disconnect()");
				} catch (Exception e) {
					BaseCloudcheckLogger.debug(String.format("This can be ignored: {} ", e.getMessage()), TAG);
				}
			}
		}

		return result;
	}

	/**
	 * Returns minPing widened to float, so it is Long.MAX_VALUE when no attempt succeeded.
	 */
	public float getLatency() {
		return minPing;
	}

	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}

	@Override
	protected Long doInBackground(Void ... params) {
		for (int i = 0; i < PING_INTENTS; i++) {
			long ping = ping();
			// Skips failed attempts (-1), and also any attempt measured as 0 ms.
			if (ping > 0) {
				minPing = Math.min(minPing, ping);
			}
		}

		return minPing;
	}

	@Override
	protected void onPostExecute(Long result) {
		// Writes the background result back on the callback thread before the listener reads it
		// through getLatency.
		minPing = result;
		onFinishedListener.onPingTesterFinished(this);

	}

	public interface OnFinishedListener {
		public void onPingTesterFinished(PingTester diagnostic);
	}

}
