/*
 * Talks to a router's web console through one DefaultConnection. setHost fixes the base URL and
 * drops any session. getRouterModel, login and the telnet and agent calls then build URLs from
 * that base and turn HTTP status codes into results or checked exceptions. Any IOException from
 * the connection becomes UnreachableRouterException. Calls made after login reuse the session
 * cookie that the connection keeps.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.connection.DefaultConnection;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A router's web console. Its pages are plain "key=value" lines:
 * <ul>
 * <li>GET /router.txt: vendor, model and console (the console generation);</li>
 * <li>POST /login (username, password): opens a session (a cookie);</li>
 * <li>POST /telnet (enabled=1): turns the telnet service on;</li>
 * <li>GET /agent.txt: prebundled and enabled (1 or 0); POST /agent (enabled=1 or 0).</li>
 * </ul>
 * 401 means the credentials (or the session) are not accepted, 409 that another user is logged in.
 * Each vendor console names the vendor and console generation it recognises.
 */
public abstract class WebConsole {

    private final DefaultConnection connection;
    /**
     * Null until setHost runs; before that the URL starts with "null" and cannot be parsed, so
     * requests fail as UnreachableRouterException.
     */
    private String baseUrl;

    public WebConsole(DefaultConnection connection) {
        this.connection = connection;
    }

    protected abstract String getVendor();

    protected abstract String getConsoleGeneration();

    public void setHost(String scheme, String host, int port) {
        baseUrl = scheme + "://" + host + ":" + port;
        // A new host must not receive the old host's cookie, so the session is dropped and a fresh
        // login is needed.
        connection.clearSession();
    }

    /**
     * @return the router's model, or {@link RouterModel#UNKNOWN_ROUTER_MODEL} when this console
     * doesn't recognise the router
     */
    public RouterModel getRouterModel() throws OtherUserIsLoggedInException, UnreachableRouterException {
        DefaultConnection.Response response = get("/router.txt");
        // 409 is checked first, so it surfaces as an exception rather than as an unknown model.
        if (response.code == 409) {
            throw new OtherUserIsLoggedInException();
        }
        Map<String, String> page = parse(response.body);
        // A model is returned only for status 200, a vendor matching getVendor ignoring case, a
        // console value exactly equal to getConsoleGeneration, and a model line being present;
        // e.g. vendor=asus, console=2, model=X matches AsusWebConsole2 only.
        if (response.code != HttpURLConnection.HTTP_OK || !getVendor().equalsIgnoreCase(page.get("vendor"))
                || !getConsoleGeneration().equals(page.get("console")) || page.get("model") == null) {
            // Callers compare against this shared instance by identity, so a new RouterModel here
            // would not be seen as unknown.
            return RouterModel.UNKNOWN_ROUTER_MODEL;
        }
        return new RouterModel(getVendor(), page.get("model"));
    }

    /**
     * @return true when the console accepted the credentials
     */
    public boolean login(String username, String password)
            throws OtherUserIsLoggedInException, UnreachableRouterException {
        // Both values are URL-encoded, with null sent as empty; e.g. "a&b" becomes "a%26b", so it
        // cannot split into another field.
        DefaultConnection.Response response = post("/login", "username=" + encode(username) + "&password=" + encode(password));
        if (response.code == 409) {
            throw new OtherUserIsLoggedInException();
        }
        // Any status other than 200 or 409, such as 401, gives false rather than an exception.
        return response.code == HttpURLConnection.HTTP_OK;
    }

    public void enableTelnet() throws CredentialsHasChangedException, OtherUserIsLoggedInException,
            TelnetNotEnabledException, UnreachableRouterException {
        DefaultConnection.Response response = post("/telnet", "enabled=1");
        if (response.code == 401) {
            throw new CredentialsHasChangedException();
        } else if (response.code == 409) {
            throw new OtherUserIsLoggedInException();
        } else if (response.code != HttpURLConnection.HTTP_OK) {
            throw new TelnetNotEnabledException();
        }
    }

    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        DefaultConnection.Response response = get("/agent.txt");
        // False for any non-200 status, or for a prebundled value other than exactly "1", so a
        // missing key counts as absent.
        return response.code == HttpURLConnection.HTTP_OK && "1".equals(parse(response.body).get("prebundled"));
    }

    public void setPrebundledAgentEnabled(boolean enabled) throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException, UnreachableRouterException {
        DefaultConnection.Response response = post("/agent", "enabled=" + (enabled ? "1" : "0"));
        if (response.code == 401) {
            throw new CredentialsHasChangedException();
        } else if (response.code != HttpURLConnection.HTTP_OK) {
            // Here a 409 is not handled separately and ends up in this case.
            throw new CannotTogglePrebundledAgentStatusException();
        }
    }

    private DefaultConnection.Response get(String path) throws UnreachableRouterException {
        try {
            return connection.get(baseUrl + path);
        } catch (IOException e) {
            throw new UnreachableRouterException();
        }
    }

    private DefaultConnection.Response post(String path, String body) throws UnreachableRouterException {
        try {
            return connection.post(baseUrl + path, body);
        } catch (IOException e) {
            throw new UnreachableRouterException();
        }
    }

    private static Map<String, String> parse(String page) {
        Map<String, String> values = new HashMap<>();
        // Lines are split on newline only, and trim removes any trailing carriage return. Lines
        // with no '=' or a leading '=' are skipped, a later duplicate key overwrites an earlier
        // one, and only the first '=' splits, e.g. "a=b=c" maps a to "b=c".
        for (String line : page.split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                values.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
        return values;
    }

    private static String encode(String value) {
        try {
            // The platform always supports UTF-8, so this catch only satisfies the checked
            // exception.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
