package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Encoding of a request body: how the bytes are written and the header that says so.
 */
interface HttpContentEncoding {

	byte[] encode(byte[] body) throws IOException;

	void setHeaderProperty(HttpURLConnection connection);
}
