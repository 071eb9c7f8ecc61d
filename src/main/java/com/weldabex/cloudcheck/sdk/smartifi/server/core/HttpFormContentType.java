/*
 * Sets a UTF-8 form-urlencoded Content-Type and sends the body's text unchanged.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.net.HttpURLConnection;

/**
 * application/x-www-form-urlencoded: the body is already encoded by the caller.
 */
class HttpFormContentType implements HttpContentType {

	@Override
	public void setHeaderProperty(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
	}

	@Override
	public String toContentType(Object body) {
		// String.valueOf turns a null body into the text "null" instead of failing.
		return String.valueOf(body);
	}
}
