package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.net.HttpURLConnection;

/**
 * The body is sent as it is, with no Content-Encoding header.
 */
class HttpIdentityContentEncoding implements HttpContentEncoding {

	@Override
	public byte[] encode(byte[] body) {
		return body;
	}

	@Override
	public void setHeaderProperty(HttpURLConnection connection) {
	}
}
