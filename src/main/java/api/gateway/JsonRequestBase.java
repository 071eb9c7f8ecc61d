package api.gateway;

import d0.a_2;
import d0.d_2;
import d0.m_2;
import d0.p_2;
import d0.q_2;
import d0.t_2;
import d0.u_2;
import d0.v_2;

import device.helper.JsonCallback;
import device.helper.JsonResultListener;
import device.helper.Logger2;

import e0.i_2;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds i_2 requests that log each step and route the outcome to a listener or a callback.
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
     * Reduces an error to one code. The type checks run before the cause check, so an a_2 whose
     * cause is a JSONException still yields 10007. A null error yields 9999.
     */
    private int errorCode(v_2 error) {
        if (error == null) {
            return 9999;
        }

        if (error instanceof u_2) {
            return 9998;
        }
        if (error instanceof a_2) {
            return 10007;
        }
        // Only the direct cause is inspected. A matching exception nested one level deeper falls
        // through to 9999.
        Throwable cause = error.getCause();
        return cause instanceof JSONException || cause instanceof m_2
                || cause instanceof IllegalArgumentException
                ? 10009 : cause instanceof UnknownHostException || cause instanceof SocketException
                ? 10001
                : 9999;
    }

    /**
     * Calls callback.onError exactly once for every error, null included. The body stays empty
     * unless the error is a d_2 or an a_2.
     */
    private void dispatchError(v_2 error, JsonCallback callback) {
        if (error == null) {
            callback.onError(9999, "");
            return;
        }

        int status = 9999;
        String body = "";

        if (error instanceof d_2) {
            Logger2.logBasic(tag, "ClientError");
            d_2 ce = (d_2) error;
            status = ce.e();
            body = ce.c();

        } else if (error instanceof a_2) {
            Logger2.logBasic(tag, "AuthFailureError");
            a_2 ae = (a_2) error;
            status = ae.e();
            body = ae.c();

        } else if (error instanceof t_2) {
            Logger2.logBasic(tag, "ServerError");
            // For t_2 only a status is taken, so the body stays empty.
            status = error.a().j;

        } else {
            // TimeoutError, ParseError etc
            status = errorCode(error);
        }

        l5.a_2.c("%d, %s", status, body);
        callback.onError(status, body);
    }

    /**
     * The header is removed from the caller's map, not just read. With no Content-Type entry the
     * type falls back to application/json. A null request or null headers leave the request
     * untouched.
     */
    private i_2 applyContentType(i_2 request, Map<String, String> headers) {
        if (request != null && headers != null) {
            String contentType = headers.remove("Content-Type");
            if (contentType == null) {
                request.Y("application/json");
            } else {
                request.Y(contentType);
            }
        }

        return request;
    }

    /**
     * Failures reach the listener only as a code from errorCode. The error's own status and body
     * are dropped, so an a_2 always arrives as 10007.
     */
    public i_2 buildRequest(final JsonResultListener listener, final int action, final String url
            , final String body, final Map<String, String> headers) {
        i_2 req = new i_2(action, url, body, headers
                , new q_2.b_2<JSONObject>() {
            @Override
            public void a(JSONObject jsonObject) {
                Logger2.logBasic(tag, url + "; onResponse():" + jsonObject);
                listener.onSuccess(jsonObject);
            }
        }, new q_2.a_2() {
            @Override
            public void a(v_2 error) {
                Logger2.logException(tag, url + "; onErrorResponse()", error);
                int status = errorCode(error);
                listener.onFailure(status);
            }
        });

        // This runs before the log line, so the logged headers no longer show Content-Type.
        applyContentType(req, headers);
        Logger2.logBasic(tag, "action:" + action + ", url:" + url + ", body:" + body + ", header:" + headers);
        req.W(token);
        return req;
    }

    /**
     * Unlike buildRequest, failures go through dispatchError, so d_2 and a_2 report their own
     * status and body to the callback.
     */
    public i_2 buildRequestWithHandler(final JsonCallback callback, final int action, final String url
            , final String body, final Map<String, String> headers) {
        i_2 req = new i_2(action, url, body, headers
                , new q_2.b_2<JSONObject>() {
            @Override
            public void a(JSONObject jsonObject) {
                Logger2.logBasic(tag, url + "; onResponse():" + jsonObject);
                callback.onSuccess(jsonObject);
            }
        }, new q_2.a_2() {
            @Override
            public void a(v_2 error) {
                Logger2.logException(tag, url + "; onErrorResponse()", error);
                dispatchError(error, callback);
            }
        });

        applyContentType(req, headers);
        Logger2.logBasic(tag, "action:" + action + ", url:" + url + ", body:" + body + ", header:" + headers);
        req.W(token);
        return req;
    }

    /**
     * This field is separate from SessionHolder.session and is filled here through setSession.
     */
    protected p_2 session;

    public void setSession(p_2 session) {
        this.session = session;
    }
}
