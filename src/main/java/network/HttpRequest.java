package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway request: sends the given body with the given headers and content type, and parses the
 * reply as one JSON object (a reply that is not one fails as a ParseError).
 */
public class HttpRequest extends JsonRequest<JSONObject> {

    private final Map<String, String> headers;
    private String contentType;

    public HttpRequest(int method, String url, String body, Map<String, String> headers,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        // Taken as they are now: the clients reuse one header map for their next requests.
        this.headers = headers == null ? null : new HashMap<>(headers);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getBodyContentType() {
        return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
