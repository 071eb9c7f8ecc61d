/*
 * Compresses the whole body in memory with GZIPOutputStream and marks the request with a gzip
 * Content-Encoding header.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

/**
 * The body is gzip-compressed and sent with "Content-Encoding: gzip".
 */
class HttpGzipContentEncoding implements HttpContentEncoding {

	@Override
	public byte[] encode(byte[] body) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(body);
		// Closing the stream writes the gzip trailer, so the bytes must be read only after close
		// or they would form an incomplete stream.
		gzip.close();
		return out.toByteArray();
	}

	@Override
	public void setHeaderProperty(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Encoding", "gzip");
	}
}
