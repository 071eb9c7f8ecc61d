package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.net.HttpURLConnection;

/**
 * application/json: a String body is sent as it is, any other object as its JSON form.
 */
class HttpJsonContentType implements HttpContentType {

	private final JsonParser mParser;

	HttpJsonContentType(JsonParser parser) {
		mParser = parser;
	}

	@Override
	public void setHeaderProperty(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
	}

	@Override
	public String toContentType(Object body) {
		if (body instanceof String) {
			return (String) body;
		}
		return mParser.format(body);
	}
}
