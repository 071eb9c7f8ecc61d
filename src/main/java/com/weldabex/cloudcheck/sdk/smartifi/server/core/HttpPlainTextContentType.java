/*
 * Sets a UTF-8 text/plain Content-Type and sends the body in its String.valueOf form, so a null
 * body goes out as the text "null".
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.net.HttpURLConnection;

/**
 * text/plain: the body's String form.
 */
class HttpPlainTextContentType implements HttpContentType {

	@Override
	public void setHeaderProperty(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
	}

	@Override
	public String toContentType(Object body) {
		return String.valueOf(body);
	}
}
