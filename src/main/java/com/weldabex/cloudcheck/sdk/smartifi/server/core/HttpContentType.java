package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.net.HttpURLConnection;

/**
 * Content type of a request body: the header it sets and how the body is written.
 */
interface HttpContentType {

	void setHeaderProperty(HttpURLConnection connection);

	String toContentType(Object body);
}
