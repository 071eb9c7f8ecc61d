/*
 * One download session, run in the background through doInBackground, which calls read. It streams
 * the URL's response body for up to duration milliseconds and feeds every chunk's length into a
 * TimingResult as cumulative bytes. It also stores the connect time in the inherited latency
 * field. Any exception during the run returns null instead of a partial result.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultisessionDownloadTester extends BaseMultisessionTester {

	private final static String TAG = MultisessionDownloadTester.class.getSimpleName();

	public MultisessionDownloadTester(URL url, int duration) {
		super(url, duration);
	}

	private TimingResult read(URL testURL, int duration) {
		TimingResult timingResult = null;
		InputStream in = null;
		HttpURLConnection urlConnection = null;
		try {
			byte[] buffer = new byte[8192];
			urlConnection = (HttpURLConnection)testURL.openConnection();

			// DISABLE CONNECTION POOLING
			urlConnection.setRequestProperty("connection", "close");
		
			// Connect and read are each limited to 4 seconds, so a stalled read ends the session
			// through the exception path.
			urlConnection.setConnectTimeout(4000);
			urlConnection.setReadTimeout(4000);
			long t0 = System.currentTimeMillis();
			urlConnection.connect();
			// latency covers only the connect() call, before any body is read.
			latency = System.currentTimeMillis() - t0;
			in = urlConnection.getInputStream();
			int len = 0;
			// The deadline starts after the stream opens, so connect time is not part of the
			// measured window.
			long limit = System.currentTimeMillis() + duration;

			timingResult = new TimingResult();

			// The loop ends at end of stream, when the result is marked finished, or once the
			// deadline passes. Whichever comes first ends the session.
			while ((len = in.read(buffer)) >= 0) {

				timingResult.addResult(len);
				if (timingResult.isFinished() || (System.currentTimeMillis() >= limit)) {
					timingResult.finish();
					break;
				}
			}
			// Reached after end of stream as well. finish only sets a flag, so a second call after
			// the break changes nothing.
			timingResult.finish();
		} catch (Exception e) {
			// null tells the caller that this session produced no usable timings.
			timingResult = null;
		} finally {
			if (urlConnection != null) {
				try {
					if (in != null) {
						in.close();
					}
					urlConnection.disconnect();
					BaseCloudcheckLogger.debug("urlConnection.disconnect()");
				} catch (Exception e) {
					BaseCloudcheckLogger.debug(String.format("This can be ignored: {} ", e.getMessage()), TAG);
				}
			}
		}

		return timingResult;
	}

	@Override
	protected String getTag() {
		return getClass().getSimpleName();
	}

	@Override
	protected TimingResult doInBackground(Void ... params) {
		return read(speedTestURL, duration);
	}
}
