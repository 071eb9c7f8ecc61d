package api.gateway;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import device.helper.JsonCallback;
import device.helper.JsonResultListener;
import device.helper.Logger2;

import network.HttpRequest;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Builds HttpRequest requests that log each step and route the outcome to a listener or a callback.
 * Subclasses supply token and session.
 */
public abstract class JsonRequestBase {

    protected String token;

    protected String tag = this.getClass().getSimpleName();

    /**
     * The request must not be null, because Pattern.matcher throws on null. Every tab, CR and LF
     * is removed, inside string values too, and then null-valued pairs are dropped.
     */
    public String compact(String request) {
        String detabbed = stripNulls(Pattern.compile("\t|\r|\n").matcher(request).replaceAll(""));
        return detabbed;
    }

    /**
     * Each "key":null pair is removed together with one neighbouring comma, the leading comma
     * first. For example, {"a":1,"b":null,"c":2} becomes {"a":1,"c":2}, and {"b":null,"a":1}
     * becomes {"a":1}. A lone {"b":null} has no comma and is left unchanged.
     */
    private String stripNulls(String json) {
        return json == null
                ? json
                : json
                .replaceAll(",\"[^\"]*\":[N|n][U|u][L|l][L|l]", "")
                .replaceAll("\"[^\"]*\":[N|n][U|u][L|l][L|l],", "");
    }

    /**
     * Reduces an error to one code. The type checks run before the cause check, so an AuthFailureError whose
     * cause is a JSONException still yields 10007. A null error yields 9999.
     */
    private int errorCode(VolleyError error) {
        if (error == null) {
            return 9999;
        }

        if (error instanceof TimeoutError) {
            return 9998;
        }
        if (error instanceof AuthFailureError) {
            return 10007;
        }
        // Only the direct cause is inspected. A matching exception nested one level deeper falls
        // through to 9999.
        Throwable cause = error.getCause();
        return cause instanceof JSONException || cause instanceof ParseError
                || cause instanceof IllegalArgumentException
                ? 10009 : cause instanceof UnknownHostException || cause instanceof SocketException
                ? 10001
                : 9999;
    }

    /**
     * Calls callback.onError exactly once for every error, null included. The body stays empty
     * unless the error is a ClientError or an AuthFailureError.
     */
    private void dispatchError(VolleyError error, JsonCallback callback) {
        if (error == null) {
            callback.onError(9999, "");
            return;
        }

        int status = 9999;
        String body = "";

        if (error instanceof ClientError) {
            Logger2.logBasic(tag, "ClientError");
            ClientError ce = (ClientError) error;
            status = ce.networkResponse.statusCode;
            body = new String(ce.networkResponse.data);

        } else if (error instanceof AuthFailureError) {
            Logger2.logBasic(tag, "AuthFailureError");
            AuthFailureError ae = (AuthFailureError) error;
            status = ae.networkResponse.statusCode;
            body = new String(ae.networkResponse.data);

        } else if (error instanceof ServerError) {
            Logger2.logBasic(tag, "ServerError");
            // For ServerError only a status is taken, so the body stays empty.
            status = error.networkResponse.statusCode;

        } else {
            // TimeoutError, ParseError etc
            status = errorCode(error);
        }

        Timber.e("%d, %s", status, body);
        callback.onError(status, body);
    }

    /**
     * The header is removed from the caller's map, not just read. With no Content-Type entry the
     * type falls back to application/json. A null request or null headers leave the request
     * untouched.
     */
    private HttpRequest applyContentType(HttpRequest request, Map<String, String> headers) {
        if (request != null && headers != null) {
            String contentType = headers.remove("Content-Type");
            if (contentType == null) {
                request.setContentType("application/json");
            } else {
                request.setContentType(contentType);
            }
        }

        return request;
    }

    /**
     * Failures reach the listener only as a code from errorCode. The error's own status and body
     * are dropped, so an AuthFailureError always arrives as 10007.
     */
    public HttpRequest buildRequest(final JsonResultListener listener, final int action, final String url
            , final String body, final Map<String, String> headers) {
        HttpRequest req = new HttpRequest(action, url, body, headers
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger2.logBasic(tag, url + "; onResponse():" + jsonObject);
                listener.onSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logException(tag, url + "; onErrorResponse()", error);
                int status = errorCode(error);
                listener.onFailure(status);
            }
        });

        // This runs before the log line, so the logged headers no longer show Content-Type.
        applyContentType(req, headers);
        Logger2.logBasic(tag, "action:" + action + ", url:" + url + ", body:" + body + ", header:" + headers);
        req.setTag(token);
        return req;
    }

    /**
     * Unlike buildRequest, failures go through dispatchError, so ClientError and AuthFailureError report their own
     * status and body to the callback.
     */
    public HttpRequest buildRequestWithHandler(final JsonCallback callback, final int action, final String url
            , final String body, final Map<String, String> headers) {
        HttpRequest req = new HttpRequest(action, url, body, headers
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger2.logBasic(tag, url + "; onResponse():" + jsonObject);
                callback.onResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logException(tag, url + "; onErrorResponse()", error);
                dispatchError(error, callback);
            }
        });

        applyContentType(req, headers);
        Logger2.logBasic(tag, "action:" + action + ", url:" + url + ", body:" + body + ", header:" + headers);
        req.setTag(token);
        return req;
    }

    /**
     * This field is separate from SessionHolder.session and is filled here through setSession.
     */
    protected RequestQueue session;

    public void setSession(RequestQueue session) {
        this.session = session;
    }
}
