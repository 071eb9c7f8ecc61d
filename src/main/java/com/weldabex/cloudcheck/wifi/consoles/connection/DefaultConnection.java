/*
 * Sends each request on a new HttpURLConnection with 5-second connect and read timeouts and
 * without following redirects. It replays the last stored Set-Cookie name=value pair as a Cookie
 * header and returns the status with the body read as UTF-8 text. The cookie lives in the
 * instance, so a console's calls share one session only when they share one instance.
 */
package com.weldabex.cloudcheck.wifi.consoles.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP client of a router web console. It keeps the session cookie the console sets at login
 * and sends it with every later request.
 */
public class DefaultConnection {

    private static final int TIMEOUT_MS = 5000;

    private String sessionCookie;

    /**
     * Answer of the console: the HTTP status and the body text.
     */
    public static class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public Response get(String url) throws IOException {
        return send("GET", url, null);
    }

    /**
     * Posts a form-encoded body.
     */
    public Response post(String url, String formBody) throws IOException {
        return send("POST", url, formBody);
    }

    public void clearSession() {
        sessionCookie = null;
    }

    private Response send(String method, String url, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A redirect comes back as its 3xx status instead of being followed.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(method);
            // Sent only after a console has set a cookie; clearSession sets it back to none.
            if (sessionCookie != null) {
                connection.setRequestProperty("Cookie", sessionCookie);
            }
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // One Set-Cookie value is read, and only its part before the first ';', e.g. "sid=abc;
            // Path=/" is stored as "sid=abc"; a response without the header keeps the earlier
            // cookie.
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                sessionCookie = cookie.split(";", 2)[0];
            }
            // For status 400 and above the error stream is read; it may be null, and then the body
            // is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response(code, in == null ? "" : readAll(in));
        } finally {
            // Disconnect runs even when reading fails, and the IOException then reaches the
            // caller.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
