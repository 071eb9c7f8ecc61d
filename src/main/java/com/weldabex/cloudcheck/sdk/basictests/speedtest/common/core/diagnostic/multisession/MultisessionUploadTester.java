/*
 * One upload session. It POSTs chunked random data for duration milliseconds, then requests the
 * server's own measurements from resultURL. The server's samples then replace the local timings,
 * keyed from the moment writing began. The result is null if the POST fails, the server does not
 * answer 200, or the reply cannot be applied. All instances share one random buffer that is filled
 * once when the class loads.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class MultisessionUploadTester extends BaseMultisessionTester {

	private static final String TAG = MultisessionUploadTester.class.getSimpleName();

	/**
	 * Read timeout on the upload connection, kept shorter than the 4 seconds the download tester
	 * uses.
	 */
	private static final int READ_TIMEOUT = 2000;

	private URL resultURL;

	/**
	 * One 32 KiB block of random bytes, written repeatedly by every upload session.
	 */
	private static byte[] randomBuffer = new byte[32 * 1024];

	static {
		Random generator = new Random();

		generator.nextBytes(randomBuffer);

	}

	public MultisessionUploadTester(URL speedTestURL, URL resultURL, int duration) {
		super(speedTestURL, duration);
		this.resultURL = resultURL;
	}

	/**
	 * Uses a separate Apache HttpClient with 3-second connect and socket timeouts. A non-200
	 * status returns null, while a 200 body is handed to ServerUploadResult for JSON parsing.
	 */
	private ServerUploadResult getResult() throws IOException {

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);

		HttpConnectionParams.setSoTimeout(params, 3000);

		HttpClient httpclient = new DefaultHttpClient(params);
		HttpContext localContext = new BasicHttpContext();
		HttpGet httpGet = new HttpGet(resultURL.toString());
		HttpResponse response = httpclient.execute(httpGet, localContext);
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
			

			return new ServerUploadResult(reader);
		} else {
			return null;
		}
	}

	private TimingResult write(int duration) {

		TimingResult res = null;

		OutputStream os = null;
		HttpURLConnection urlConnection = null;

		try {
			res = new TimingResult();

			res.setURL(speedTestURL.toString());
			urlConnection = (HttpURLConnection)speedTestURL.openConnection();
			urlConnection.setRequestMethod("POST");
			// Chunked mode streams the body without knowing its length beforehand, in 8192-byte
			// chunks.
			urlConnection.setChunkedStreamingMode(8192);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.connect();
			os = urlConnection.getOutputStream();
			// t0 is the time base for the server's sample offsets in populate.
			long t0 = System.currentTimeMillis();
			long t1 = t0 + duration;
			// do-while sends at least one block even when duration is 0.
			do {
				try {
					os.write(randomBuffer);
					os.flush();
				} catch (Exception e) {

					BaseCloudcheckLogger.debug(String.format("error: %s ", e), TAG);
					if (os != null) {
						try {
							os.close();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					try {
						urlConnection.disconnect();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}

			} while (System.currentTimeMillis() < t1);

			ServerUploadResult result = getResult();

			if (result == null) {
				res = null;
			} else {
				// Example: t0=5000 and a sample at time_interval 250 become the entry (5250,
				// total_bytes).
				res.populate(t0, result);
			}

		} catch (Exception e) {
			// Covers failures from connecting and from getResult, and also a null getData()
			// dereferenced inside populate.
			BaseCloudcheckLogger.error(TAG, e.toString());
			res = null;

		} finally {

			if (os != null) {
				try {
					os.close();

				} catch (Exception e) {
					BaseCloudcheckLogger.debug(String.format("This can be ignored: %s ", e.getMessage()), TAG);
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return res;
	}

	@Override
	protected String getTag() {
		return getClass().getSimpleName();
	}

	@Override
	protected TimingResult doInBackground(Void ... params) {
		return write(duration);
	}

}
