/*
 * Builds and runs one HTTP request over HttpURLConnection and turns the JSON reply into an object
 * through JsonParser. A Builder gathers the URL, verb, headers, body, timeouts and format options,
 * and the private constructor turns the content type and encoding choices into strategy objects.
 * execute either parses a configured fake response without touching the network, or checks a
 * static cache shared by every instance and then opens a connection, writes headers and body,
 * reads the reply and parses it. Transport failures surface as HttpManagerIOException and non-2xx
 * replies as HttpManagerResponseException, except for login managers.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

public class HttpManager {
	
	private static final String TAG = "HttpManager";
	
	private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
	private static final int DEFAULT_READ_TIMEOUT = 15000;
	
	private static final int BUFFER_SIZE = 8096;
	private static final String ACCEPT_KEY = "Accept";
	private static final String ACCEPT_LANGUAGE_KEY = "Accept-Language";

	private int mConnectTimeOut = DEFAULT_CONNECT_TIMEOUT;
	private int mReadTimeOut = DEFAULT_READ_TIMEOUT;
	
	private String mUrlValue;
	private HttpURLConnection mConnection;
	private RequestTypes mRequestType;
	/**
	 * Serialized by the content type strategy only for POST and PUT, but its toString is part of
	 * the cache key for every verb.
	 */
	private Object mBody;
	private Map<String,String> mHeaderParams;
	private JsonParser mParser;
	
	/**
	 * Reused by every readContents call on this instance, so one manager should run one request at
	 * a time.
	 */
	private byte[] buffer = new byte[BUFFER_SIZE];
	private StringBuilder contents = new StringBuilder();
	
	/**
	 * When non-null, execute parses this JSON instead, with no connection opened and no cache read
	 * or write.
	 */
	private String mFakeJsonResponse; 
	
	private boolean mAddToCache;
	private boolean mIsSensitiveUrl;

	private HttpContentType mHttpContentType;
	private HttpContentEncoding mHttpEncoding;

	/**
	 * Static, so every HttpManager reads and writes the same entries; RequestCache.put with only a
	 * key and value keeps each entry for 30 000 ms.
	 */
	private static RequestCache mRequestCache = new RequestCache();
	
	private boolean mIsLoginHttpManager = false;

	/**
	 * Drops every cached reply for all instances, so later requests go to the network until new
	 * replies are cached.
	 */
	public static void clearRequestCache() {
		mRequestCache.clear();
	}
	
	/**
	 * Hashes the URL, verb name, header map toString and body toString as one string. Example: a
	 * GET to url u with no headers or body hashes the string u followed by GET. Header maps with
	 * equal entries but a different iteration order give different keys.
	 */
	private int buildRequestCacheKey() {
		StringBuilder builder = new StringBuilder();
		
		builder.append(mUrlValue);
		builder.append(mRequestType.toString());
		if(mHeaderParams != null) {
			builder.append(mHeaderParams.toString());
		}
		if(mBody != null) {
			builder.append(mBody);
		}
		
		return builder.toString().hashCode();
	}
	
	private HttpManager(Builder builder) {
		mUrlValue = builder.mUrl;
		mConnection = builder.mHttpUrlConnection;
		mRequestType = builder.mRequestType;
		mBody = builder.mBodyValue;
		mHeaderParams = builder.mHeaderParams;
		mConnectTimeOut = builder.mConnectTimeOut;
		mReadTimeOut = builder.mReadTimeOut;
		mFakeJsonResponse = builder.mFakeJsonResponse;
		mAddToCache = builder.mAddToCache;
		mIsSensitiveUrl = builder.mIsSensitiveUrl;
		mParser = builder.mParser;
		mIsLoginHttpManager = builder.mIsLoginHttpManager;
		
		// Must follow the mParser assignment, because the JSON content type is built with that
		// parser.
		setContentType(builder);
		setContentEncoding(builder);
	}
	
	/**
	 * Fields left unset keep JSON content, identity encoding, 15 000 ms timeouts, no caching and
	 * no login behaviour.
	 */
	public static class Builder {
		
		public enum ContentTypes {
			JSON,
			FORM,
			PLAIN_TEXT
		}
		
		public enum ContentEncodings {
			IDENTITY,
			GZIP
		}
		
		private JsonParser mParser = JsonParser.INSTANCE;

		private int mConnectTimeOut = DEFAULT_CONNECT_TIMEOUT;
		private int mReadTimeOut = DEFAULT_READ_TIMEOUT;

		private String mUrl;
		private RequestTypes mRequestType;
		private Object mBodyValue;
		private Map<String,String> mHeaderParams;
		private HttpURLConnection mHttpUrlConnection;
		private String mFakeJsonResponse;
		private boolean mAddToCache;
		private boolean mIsSensitiveUrl;
		private ContentTypes mContentType = ContentTypes.JSON;
		private ContentEncodings mContentEncoding = ContentEncodings.IDENTITY;
		private boolean mIsLoginHttpManager = false;
		
		/**
		 * Stores the verb first, then rejects a null verb, URL or parser with
		 * IllegalArgumentException.
		 */
		public HttpManager build(RequestTypes requestType) {
			mRequestType = requestType;
			if(mRequestType == null) {
				throw new IllegalArgumentException("You need to provide a RequestType to create an instance");
			}
			if(mUrl == null) {
				throw new IllegalArgumentException("You need to provide an URL to create an instance");
			}
			if(mParser == null) {
				throw new IllegalArgumentException("You need to provide a parser");
			}
			
			return new HttpManager(this);
		}
		
		/**
		 * A login manager returns the response body for every status code instead of throwing on a
		 * non-2xx status.
		 */
		public HttpManager buildHttpManagerForLogin(RequestTypes requestType) {
			// The flag stays set on this Builder, so any later build call on it also yields a
			// login manager.
			mIsLoginHttpManager = true;
			return build(requestType);
		}
		
		public Builder connectTimeout(int milliseconds) {
			// Values under 500 ms fall back to the default: connectTimeout(200) gives 15 000,
			// while connectTimeout(500) keeps 500.
			mConnectTimeOut = milliseconds < 500 ? DEFAULT_CONNECT_TIMEOUT : milliseconds;
			return this;
		}
		
		public Builder bodyValue(Object body) {
			mBodyValue = body;
			return this;
		}
		
		public Builder headerParams(Map<String,String> headerParams) {
			mHeaderParams = headerParams;
			return this;
		}
		
		public Builder readTimeout(int milliseconds) {
			// Same 500 ms floor as connectTimeout, falling back to 15 000 ms.
			mReadTimeOut = milliseconds < 500 ? DEFAULT_READ_TIMEOUT : milliseconds;
			return this;
		}
		
		/**
		 * Sets the initial connection of the manager. A real request
		 * replaces it with a newly opened connection.
		 * @param sslConnection, the https connection
		 * @return the Builder itself
		 */
		public Builder httpsConnection(HttpURLConnection sslConnection) {
			mHttpUrlConnection = sslConnection;
			return this;
		}
		
		public Builder urlTarget(String urlTarget) {
			mUrl = urlTarget;
			return this;
		}
		
		public Builder fakeJsonResponse(String jsonResponse) {
			mFakeJsonResponse = jsonResponse;
			return this;
		}
		
		/**
		 * Only decides whether a successful reply is stored; the shared cache is still read for
		 * every non-fake request.
		 */
		public Builder addToCache(boolean addToCache) {
			mAddToCache = addToCache;
			return this;
		}
		
		/**
		 * Hides request and response bodies from the debug log; URL, verb and headers are still
		 * logged.
		 */
		public Builder setSensitiveUrl(boolean isSensitive) {
			mIsSensitiveUrl = isSensitive;
			return this;
		}
		
		public Builder setContentType(ContentTypes types) {
			mContentType = types;
			return this;
		}
		
		public Builder setContentEncoding(ContentEncodings encoding) {
			mContentEncoding = encoding;
			return this;
		}

	}
	
	public enum RequestTypes {
		GET("GET"),
		POST("POST"),
		PUT("PUT"),
		DELETE("DELETE");
		
		private String requestName;
		
		RequestTypes(String requestName) {
			this.requestName = requestName;
		}
		
		public String getType() {
			return requestName;
		}
	}
	
	/**
	 * Headers must be set and logged before setRequestBody opens the output stream, because
	 * HttpURLConnection rejects setting or reading request properties once connected.
	 */
	private void doRequest() throws IOException {
		setRequestParams();
		
		log();
		
		setRequestBody();
	}
	
	private String doResponse() throws HttpManagerResponseException, IOException {
		int responseCode = mConnection.getResponseCode();
		BaseCloudcheckLogger.debug(TAG, "    ResponseCode --> " + responseCode );
		
		String responseMessage = mConnection.getResponseMessage();
		BaseCloudcheckLogger.debug(TAG, "    ResponseMessage --> " + responseMessage );
		
		InputStream is = null;
		// Only 2xx codes read the input stream. Any other code reads the error stream, which can be
		// null. The response is then null.
		if (isSuccessCode(responseCode)) {
			is = mConnection.getInputStream();
		} else {
			is = mConnection.getErrorStream();
		}
		
		String response = readContents(is);
		
		// These are the response headers, unlike the request headers logged by log().
		BaseCloudcheckLogger.debug(TAG, "    Headers --> " + mConnection.getHeaderFields());
		BaseCloudcheckLogger.debug(TAG, "    Response code -> " + responseCode + "\n    Message -> " + responseMessage);
		if (response != null) {
			if (mIsSensitiveUrl) {
				BaseCloudcheckLogger.debug(TAG, "    Body --> Not logged, sensitive url.");
			} else {
				BaseCloudcheckLogger.debug(TAG, "    Body --> " + response);
			}
		}
		
		// Returns the body for any status code, possibly null. The status check below is skipped.
		if (mIsLoginHttpManager) {
			return response;
		}
		
		// Example: a 404 throws with code 404 and the server's message; the body read above is
		// only logged.
		if (!isSuccessCode(responseCode)) {
			throw new HttpManagerResponseException(responseCode, responseMessage);
		}
		
		return response;
	}
	
	private void log() {
		BaseCloudcheckLogger.debug(TAG, "URL HIT --> " + mConnection.getURL().toExternalForm());
		BaseCloudcheckLogger.debug(TAG, "    Verb --> " + mRequestType);
		BaseCloudcheckLogger.debug(TAG, "    Headers --> " + mConnection.getRequestProperties());
	}
	
	/**
	 * 200 inclusive to 300 exclusive, so 204 counts as success and 304 does not.
	 */
	private static boolean isSuccessCode(int code) {
		return code >= 200 && code < 300;
	}
	
	/**
	 * A null stream, as when an error reply has no error stream, yields null. Otherwise all chunks
	 * are collected as bytes and decoded as UTF-8 in one step, so a multi-byte character split
	 * across two reads stays intact.
	 */
	private String readContents(InputStream is) throws IOException {
		if(is == null) {
			return null;
		}
		
		// Clears text left over from an earlier call on this instance.
		contents.delete(0, contents.length());
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int bytesRead = 0;
		while( (bytesRead = is.read(buffer,0,buffer.length)) > 0 ) {
			bytes.write(buffer,0,bytesRead);
		}
		contents.append(bytes.toString("UTF-8"));
		
		return contents.toString();
	}
	
	/**
	 * HttpManagerResponseException is not an IOException, so it passes the catch blocks untouched
	 * while finally still disconnects.
	 */
	private <T> T sendAndWait(Class<T> classOfT) throws HttpManagerIOException, HttpManagerResponseException {
		int cacheKey = buildRequestCacheKey();
		
		String cachedJsonResponse = mRequestCache.get(cacheKey);
		if(cachedJsonResponse != null) {
			BaseCloudcheckLogger.debug(TAG, "--------------#####CACHED REQUEST#####-------------");
			BaseCloudcheckLogger.debug(TAG, "Key --> " + cacheKey);
			BaseCloudcheckLogger.debug(TAG, "Value --> " + cachedJsonResponse);
			BaseCloudcheckLogger.debug(TAG, "--------------#####CACHED REQUEST#####-------------");
			return mParser.parse(cachedJsonResponse, classOfT);
		}
		
		URL url;
		T finalResponse = null;
		try {
			url = new URL(mUrlValue);

			// Replaces any connection given through httpsConnection; each call opens a fresh one.
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setReadTimeout(mReadTimeOut);
			mConnection.setConnectTimeout(mConnectTimeOut);
			BaseCloudcheckLogger.debug(TAG, "--------------#####REQUEST#####-------------");
			doRequest();
			BaseCloudcheckLogger.debug(TAG, "--------------#####END REQUEST#####-------------");
			
			BaseCloudcheckLogger.debug(TAG, "--------------#####RESPONSE#####-------------");
			String responseString = doResponse();
			BaseCloudcheckLogger.debug(TAG, "--------------#####END RESPONSE#####-------------");
			finalResponse = mParser.parse(responseString, classOfT);
			// Only a response that reached this point is cached. For login managers that includes
			// non-2xx bodies.
			if(mAddToCache) {
				mRequestCache.put(cacheKey, responseString);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.error(TAG, e.toString());
			// The new exception carries no cause or message; details go only to the error log.
			throw new HttpManagerIOException();
		} catch (IOException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.error(TAG, e.toString());
			throw new HttpManagerIOException();
		} finally {
			if(mConnection != null) {
				mConnection.disconnect();
			}
		}
		
		return finalResponse;
	}
	
	/**
	 * Logs the request it would send and parses mFakeJsonResponse; the cache is neither read nor
	 * written.
	 */
	private <T> T sendAndWaitFake(Class<T> classOfT) {
		BaseCloudcheckLogger.debug(TAG, "--------------#####FAKE REQUEST#####-------------");
		BaseCloudcheckLogger.debug(TAG, "FAKE URL HIT --> " + mUrlValue);
		BaseCloudcheckLogger.debug(TAG, "    Verb --> " + mRequestType);
		BaseCloudcheckLogger.debug(TAG, "    Headers --> " + (mHeaderParams != null ? mHeaderParams.toString() : "Empty header."));
		
		switch (mRequestType) {
		case DELETE:
			break;
		case GET:
			break;
		case POST:
		case PUT:
			// Calls into the connection set through httpsConnection, so POST and PUT need one on
			// this path even though nothing is sent.
			mConnection.setDoOutput(true);
			mHttpContentType.setHeaderProperty(mConnection);
			BaseCloudcheckLogger.debug(TAG, "    Body --> " + mHttpContentType.toContentType(mBody));
			break;
		default:
			break;
		}
		
		BaseCloudcheckLogger.debug(TAG, "--------------#####END FAKE REQUEST#####-------------");
		BaseCloudcheckLogger.debug(TAG, "--------------#####FAKE RESPONSE#####-------------");
		BaseCloudcheckLogger.debug(TAG, "FAKE Body --> " + mFakeJsonResponse);
		BaseCloudcheckLogger.debug(TAG, "--------------#####END FAKE RESPONSE#####-------------");
		return mParser.parse(mFakeJsonResponse,classOfT);
	}
	
	/**
	 * GZIP selects gzip encoding; any other value, null included, gives identity.
	 */
	private void setContentEncoding(Builder builder) {
		if (builder.mContentEncoding == Builder.ContentEncodings.GZIP) {
			mHttpEncoding = new HttpGzipContentEncoding();
		} else {
			mHttpEncoding = new HttpIdentityContentEncoding();
		}
	}

	/**
	 * FORM and JSON pick their matching strategy; any other value, null included, gives plain
	 * text.
	 */
	private void setContentType(Builder builder) {
		if(builder.mContentType == Builder.ContentTypes.FORM) {
			mHttpContentType = new HttpFormContentType();
		} else if(builder.mContentType == Builder.ContentTypes.JSON) {
			mHttpContentType = new HttpJsonContentType(mParser);
		} else {
			mHttpContentType = new HttpPlainTextContentType();
		}
	}
	
	private void setRequestBody() throws IOException {
		switch (mRequestType) {
		case DELETE:
			break;
			
		case GET:
			break;
		
		case POST:
		case PUT:
			mConnection.setDoOutput(true);
			String body = mHttpContentType.toContentType(mBody);
			// getBytes uses the platform default charset before the encoding strategy, for example
			// gzip, transforms the bytes.
			byte[] bodyEncoded = mHttpEncoding.encode(body.getBytes());
			OutputStream out = mConnection.getOutputStream();
			out.write(bodyEncoded);
			
			if(mIsSensitiveUrl) {
				BaseCloudcheckLogger.debug(TAG, "    Body --> Not logged, sensitive url.");
			} else {
				BaseCloudcheckLogger.debug(TAG, "    Body --> " + body);
			}
			break;
		default:
			break;
		}
	}
	
	private void setRequestParams() throws ProtocolException {
		mConnection.setRequestMethod(mRequestType.getType());
		mConnection.setRequestProperty(ACCEPT_KEY, "application/json");
		// These two defaults are sent on every request, before any caller headers.
		mConnection.setRequestProperty(ACCEPT_LANGUAGE_KEY, "en;q=1, fr;q=0.9, de;q=0.8, zh-Hans;q=0.7, zh-Hant;q=0.6, ja;q=0.5");

		if (mHeaderParams != null) {
			for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
				// addRequestProperty appends rather than replaces, so a caller Accept header is
				// sent next to the default one.
				mConnection.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		
		switch (mRequestType) {
		case DELETE:
			break;
			
		case GET:
			break;
		
		case POST:
		case PUT:
			// Content-Type and Content-Encoding are set only for the verbs that write a body.
			mHttpContentType.setHeaderProperty(mConnection);
			mHttpEncoding.setHeaderProperty(mConnection);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A non-null fake response takes priority over both the cache and the network.
	 */
	public <T> T execute(Class<T> classOfT) throws HttpManagerIOException, HttpManagerResponseException {
		if(mFakeJsonResponse != null) {
			return sendAndWaitFake(classOfT);
		} else {
			return sendAndWait(classOfT);
		}
	}
	
	/**
	 * Non-static inner classes, so each instance is tied to the HttpManager that created it.
	 */
	public class HttpManagerIOException extends Exception {}
	/**
	 * Carries the status code and message of a non-2xx reply from a manager not built for login.
	 */
	public class HttpManagerResponseException extends Exception {
		
		private String msg;
		private int code;
		
		public HttpManagerResponseException(int code,String message) {
			this.code = code;
			msg = message;
		}
		
		public int getCode() {
			return code;
		}
		
		public String getMsg() {
			return msg;
		}
	}
	
}
