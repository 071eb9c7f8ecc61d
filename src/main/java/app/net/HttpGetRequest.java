/*
 * Sends an HTTPS GET with query parameters and optional headers and returns the status code and
 * body. The constructor takes the URL and parameters, and addHeader adds headers in a chain.
 * execute builds the final URL, logs it through ApiClient and opens a connection with 10-second
 * timeouts. It then reads the body from the input or error stream and closes both in finally. The
 * URL must be https, because the connection is cast to HttpsURLConnection.
 */
package app.net;

import app.core.ApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    /**
     * Read at execute time, so changes to this map before execute are included in the query.
     */
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers = new HashMap<>();
    }

    private String appendParams(String url, Map<String, String> params) {

        String queryStr = buildQuery(params);

        if (queryStr.isEmpty())
            return url;
        else if (url.contains("?")) {
            if (!url.endsWith("&")) {
                queryStr = "&" + queryStr;
                return url + queryStr;
            } else
                return url + queryStr;
        } else
            return url + "?" + queryStr;
    }

    /**
     * Joins the entries as key=value with "&" in map iteration order; a null value becomes empty,
     * so {a=null, b=2} gives "a=&b=2". An empty map gives "".
     */
    private String buildQuery(Map<String, String> params) {

        StringBuilder query = new StringBuilder();
        Iterator<Entry<String, String>> itr = params.entrySet().iterator();

        if (itr.hasNext()) {
            Entry<String, String> e = itr.next();
            query.append(e.getKey())
                    .append("=")
                    .append(e.getValue() != null ? e.getValue() : "");

            while (itr.hasNext()) {
                e = itr.next();
                query.append("&")
                        .append(e.getKey())
                        .append("=")
                        .append(e.getValue() != null ? e.getValue() : "");

            }
        }
        return query.toString();
    }

    /**
     * Returns this so calls can be chained; a repeated name replaces the earlier value before
     * execute sends it.
     */
    public HttpGetRequest addHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
        return this;
    }

    public HttpResponse2 execute() throws IOException {

        HttpsURLConnection conn = null;
        InputStream is = null;

        String responseBody = null;
        int statusCode = -1;

        try {
            String methodUrl = appendParams(url, params);
            ApiClient.getInstance().log("GET Request URL: " + methodUrl);
            URL reqUrl = new URL(methodUrl);
            conn = (HttpsURLConnection) reqUrl.openConnection();
            // Both timeouts are 10000 ms; exceeding either throws an IOException out of execute
            // after the finally block cleans up.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            for (Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }

            conn.connect();

            // The status is read before the body; an error status's body comes from the error
            // stream.
            statusCode = conn.getResponseCode();
            is = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();

            // If the chosen stream is null, as can happen for an error status with no body, the
            // body stays null in the response.
            if (is != null)
                responseBody = readStream(is);
        } finally {
            // The stream is closed before disconnect, whether the request succeeded or an
            // exception is propagating.
            if (is != null)
                is.close();
            if (conn != null)
                conn.disconnect();
        }
        return new HttpResponse2(statusCode, responseBody);
    }

    /**
     * Decodes the stream as UTF-8 and reads it in 8192-character chunks until end of stream,
     * appending only the characters actually read each time.
     */
    private String readStream(InputStream is) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        char[] buff = new char[8192];// buffer size
        int nch;
        StringBuilder builder = new StringBuilder();
        while ((nch = reader.read(buff)) != -1) {
            builder.append(buff, 0, nch);
        }
        return builder.toString();
    }

}
