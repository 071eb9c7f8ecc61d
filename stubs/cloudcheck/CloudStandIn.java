/*
 * Two JDK HTTP servers share one instance: handleApi serves the HTTPS side and sends anything
 * outside /api/ to the plain 200 page, while handlePlain serves the HTTP side. API requests other
 * than the token request need an unexpired Bearer token that token issued, and all API state is
 * read and changed under the instance lock. A checkup must be created through a known connection
 * before results can be PUT to its id. The analysis is computed only once results exist, and a
 * feedback comment needs a known checkup id. Uploads are keyed by the rnd query value, so a later
 * getServerMeasurements with the same value finds that upload's samples.
 */
package cloudcheck;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import gateway.GatewayStandIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the cloudcheck SDK talks to, all on one loopback address:
 * <ul>
 * <li>HTTPS: the cloud REST API under {@code /api/} (OAuth token, effective server URL, connection,
 * checkup with its test servers, result submission, analysis result, advice, feedback comment). It
 * keeps the tokens, connections, checkups, submitted results and comments in memory and computes
 * each checkup's analysis from the results submitted for it.</li>
 * <li>HTTP: the speed-test nodes ({@code /speedtest}: a download streams random bytes for the
 * asked time, an upload is read and timed, and {@code method=getServerMeasurements} gives the
 * samples the server took of that upload) and the internet-check pages (any other path answers
 * 200).</li>
 * </ul>
 * The SDK's placeholder host names reach it through the JVM hosts file stubs/cloudcheck/hosts.
 */
public class CloudStandIn {

    public static final String API_BASE = "/api/";
    public static final String NODE_PATH = "/speedtest";
    private static final int OK = 1000;
    private static final int SAMPLE_INTERVAL_MS = 20;
    private static final int TOKEN_LIFETIME_S = 3600;

    /** Thresholds of the analysis, in Mbps and ms. */
    private static final double GOOD_DOWNLOAD = 25, FAIR_DOWNLOAD = 5;
    private static final double GOOD_UPLOAD = 3, FAIR_UPLOAD = 1;
    private static final double HIGH_LATENCY = 100;
    private static final double GOOD_WIFI = 20, FAIR_WIFI = 5;

    /** The advice the analysis can give: code, issue, advice text, severity. */
    private static final String[][] ADVICE = {
            {"DOWNLOAD_SLOW", "Download speed is low",
                    "Restart the gateway; if the speed stays low, ask the provider to check the line.", "HIGH"},
            {"UPLOAD_SLOW", "Upload speed is low",
                    "Pause large uploads and backups on other devices, then test again.", "MEDIUM"},
            {"LATENCY_HIGH", "Latency to the test servers is high",
                    "Stop streams and downloads on other devices, then test again.", "MEDIUM"},
            {"WIFI_SLOW", "Wi-Fi between this device and the gateway is slow",
                    "Move closer to the gateway or away from walls and appliances.", "MEDIUM"},
    };

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final byte[] block = new byte[64 * 1024];
    private final String effectiveBase;
    private final List<String> nodeUrls;

    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> connections = new HashMap<>();
    private final Map<String, JsonObject> checkups = new LinkedHashMap<>();
    private final Map<String, JsonObject> submitted = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    private HttpsServer https;
    private HttpServer http;

    /**
     * @param effectiveBase the API base that the effective-URL request hands out (ends in "/api/")
     * @param nodeUrls      the test servers each checkup lists, without scheme or query
     */
    public CloudStandIn(String effectiveBase, List<String> nodeUrls) {
        this.effectiveBase = effectiveBase;
        this.nodeUrls = nodeUrls;
        random.nextBytes(block);
    }

    public void start(InetAddress address, int httpsPort, int httpPort, File keyStore, char[] password)
            throws Exception {
        SSLContext ssl = GatewayStandIn.serverContext(keyStore, password);
        https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", this::handleApi);
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handlePlain);
        https.start();
        http.start();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (http != null) {
            http.stop(0);
        }
    }

    /**
     * Makes a key pair and self-signed certificate for the given host names (cloud.p12) and a trust
     * store holding the certificate (cloud-trust.p12), both PKCS12 with the given password.
     */
    public static void makeCertificate(File dir, String password, String... hosts)
            throws IOException, InterruptedException {
        GatewayStandIn.makeCertificate(dir, "cloud", password, "dns", hosts);
    }

    // ---- state, for a test to read --------------------------------------------------------------

    /** The results submitted for a checkup, merged in the order they came; null if none. */
    public synchronized JsonObject submittedResults(String testId) {
        JsonObject s = submitted.get(testId);
        return s == null ? null : s.deepCopy();
    }

    public synchronized List<JsonObject> comments() {
        return new ArrayList<>(comments);
    }

    // ---- cloud API ------------------------------------------------------------------------------

    private void handleApi(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!path.startsWith(API_BASE)) {
            handleInternetCheck(exchange);
            return;
        }
        String route = path.substring(API_BASE.length());
        int status = 200;
        JsonElement reply;
        synchronized (this) {
            if (route.equals("oauth/token") && method.equals("POST")) {
                reply = token(new String(body, StandardCharsets.UTF_8));
                if (reply == null) {
                    status = 400;
                    reply = error("invalid_request");
                }
            } else if (!authorized(exchange)) {
                status = 401;
                reply = error("unauthorized");
            } else {
                reply = route(method, route, exchange, body);
                if (reply == null) {
                    status = 404;
                    reply = error("not found");
                }
            }
        }
        send(exchange, status, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String method, String route, HttpExchange exchange, byte[] body) {
        if (method.equals("GET") && route.equals("api/v2/misc/cloudcheckurl")) {
            JsonObject server = new JsonObject();
            server.addProperty("_id", effectiveBase);
            server.addProperty("description", "loopback stand-in");
            server.add("countries", new JsonArray());
            return envelope(OK, server);
        }
        if (method.equals("POST") && route.equals("api/v2/general/connections")) {
            String id = UUID.randomUUID().toString();
            connections.put(id, "Loopback ISP");
            JsonObject data = new JsonObject();
            data.addProperty("connectionId", id);
            data.addProperty("ispName", connections.get(id));
            return envelope(OK, data);
        }
        if (method.equals("POST") && route.equals("api/v2/diagnostics/checkup")) {
            String connection = exchange.getRequestHeaders().getFirst("cc_connection_id");
            if (connection == null || !connections.containsKey(connection)) {
                return envelope(1004, null);
            }
            return envelope(OK, checkup(connection));
        }
        if (method.equals("PUT") && route.startsWith("api/v2/diagnostics/checkup/")) {
            String testId = route.substring("api/v2/diagnostics/checkup/".length());
            if (!checkups.containsKey(testId)) {
                return envelope(1005, null);
            }
            JsonObject merged = submitted.computeIfAbsent(testId, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : parse(body).entrySet()) {
                merged.add(e.getKey(), e.getValue());
            }
            return envelope(OK, null);
        }
        if (method.equals("GET") && route.startsWith("api/v2/diagnostics/checkup/result/")) {
            String testId = route.substring("api/v2/diagnostics/checkup/result/".length());
            JsonObject results = submitted.get(testId);
            if (results == null) {
                return envelope(1006, null);
            }
            return envelope(OK, analyse(results));
        }
        if (method.equals("GET") && route.startsWith("api/v2/message/advice/")) {
            String[] codes = route.substring("api/v2/message/advice/".length()).split(",");
            JsonArray advice = new JsonArray();
            for (String code : codes) {
                for (String[] a : ADVICE) {
                    if (a[0].equals(code)) {
                        advice.add(advice(a));
                    }
                }
            }
            return envelope(OK, advice);
        }
        if (method.equals("POST") && route.equals("api/v2/feedback/comment")) {
            JsonObject comment = parse(body);
            JsonElement id = comment.get("commentableId");
            if (id == null || id.isJsonNull() || !checkups.containsKey(id.getAsString())) {
                return envelope(1007, null);
            }
            comments.add(comment);
            return envelope(OK, null);
        }
        return null;
    }

    private JsonObject token(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String grant = fields.get("grant_type");
        boolean password = "password".equals(grant) && fields.get("username") != null && fields.get("password") != null;
        if (fields.get("client_id") == null || !(password || "client_credentials".equals(grant))) {
            return null;
        }
        String value = UUID.randomUUID().toString();
        tokens.put(value, System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000L);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", value);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", TOKEN_LIFETIME_S);
        token.addProperty("scope", "read write");
        return token;
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        Long expiry = tokens.get(header.substring("Bearer ".length()));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private JsonObject checkup(String connection) {
        String testId = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("testId", testId);
        JsonArray servers = new JsonArray();
        for (String url : nodeUrls) {
            JsonObject node = new JsonObject();
            node.addProperty("url", url);
            servers.add(node);
        }
        data.add("cloudcheckTestServers", servers);
        data.add("contentSites", new JsonArray());
        data.addProperty("derivedLatitude", 0.0);
        data.addProperty("derivedLongitude", 0.0);
        JsonObject checkup = new JsonObject();
        checkup.addProperty("connectionId", connection);
        checkups.put(testId, checkup);
        return data;
    }

    /**
     * The analysis of a checkup from what was submitted: speeds (Mbps; the client sends them times
     * 1024) and latency against the thresholds, the Wi-Fi speed as the mean of its throughput
     * samples; each shortfall gives an advice code, the overall health is the worse of the two.
     */
    private JsonObject analyse(JsonObject results) {
        JsonObject speed = object(results, "speedTestResult");
        double ds = number(speed, "dsSpeed") / 1024;
        double us = number(speed, "usSpeed") / 1024;
        double latency = number(speed, "latency");
        List<String> advice = new ArrayList<>();
        if (ds < FAIR_DOWNLOAD) {
            advice.add("DOWNLOAD_SLOW");
        }
        if (us < FAIR_UPLOAD) {
            advice.add("UPLOAD_SLOW");
        }
        if (latency > HIGH_LATENCY) {
            advice.add("LATENCY_HIGH");
        }
        String broadband = ds >= GOOD_DOWNLOAD && us >= GOOD_UPLOAD && latency <= HIGH_LATENCY ? "GOOD"
                : ds >= FAIR_DOWNLOAD && us >= FAIR_UPLOAD ? "FAIR" : "POOR";

        JsonObject wifiResult = new JsonObject();
        String wifi = "UNKNOWN";
        JsonObject diagnostics = object(object(results, "diagnosticsResult"), "homeNetworkDiagnosticsResult");
        if (diagnostics != null && diagnostics.has("throughputSamples")) {
            JsonArray samples = diagnostics.getAsJsonArray("throughputSamples");
            double sum = 0;
            for (JsonElement s : samples) {
                sum += s.getAsDouble();
            }
            double wifiSpeed = samples.size() == 0 ? 0 : sum / samples.size();
            wifi = wifiSpeed >= GOOD_WIFI ? "GOOD" : wifiSpeed >= FAIR_WIFI ? "FAIR" : "POOR";
            if (wifiSpeed < FAIR_WIFI) {
                advice.add("WIFI_SLOW");
            }
            wifiResult.addProperty("averageSpeed", wifiSpeed);
        }
        JsonObject latencyResult = object(object(object(results, "diagnosticsResult"), "homeNetworkCheckResult"),
                "wifiLatencyResult");
        wifiResult.addProperty("averagePingTimeToAP", number(latencyResult, "meanRtt"));
        wifiResult.addProperty("healthCode", wifi);

        JsonObject broadbandResult = new JsonObject();
        broadbandResult.addProperty("downloadSpeed", ds);
        broadbandResult.addProperty("uploadSpeed", us);
        broadbandResult.addProperty("latency", latency);
        broadbandResult.addProperty("healthCode", broadband);

        JsonObject analysis = new JsonObject();
        analysis.add("cloudcheckSpeedTestResult", broadbandResult);
        analysis.add("wifiResult", wifiResult);
        analysis.add("contentSpeedTestResults", new JsonArray());
        JsonArray advices = new JsonArray();
        for (String code : advice) {
            for (String[] a : ADVICE) {
                if (a[0].equals(code)) {
                    advices.add(advice(a));
                }
            }
        }
        analysis.add("advices", advices);
        analysis.addProperty("healthCode", worse(broadband, wifi));
        analysis.addProperty("serverTestCompleted", true);
        analysis.addProperty("analyzedTimeStamp", String.valueOf(System.currentTimeMillis()));
        return analysis;
    }

    private static String worse(String a, String b) {
        String order = "POOR FAIR GOOD UNKNOWN";
        return order.indexOf(a) <= order.indexOf(b) ? a : b;
    }

    private static JsonObject advice(String[] a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a[0]);
        o.addProperty("issue", a[1]);
        o.addProperty("advice", a[2]);
        o.addProperty("severity", a[3]);
        return o;
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (parent == null || !parent.has(name) || !parent.get(name).isJsonObject()) {
            return null;
        }
        return parent.getAsJsonObject(name);
    }

    private static double number(JsonObject parent, String name) {
        if (parent == null || !parent.has(name) || !parent.get(name).isJsonPrimitive()) {
            return 0;
        }
        return parent.get(name).getAsDouble();
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    private static JsonObject envelope(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", code == OK ? "OK" : "Request failed");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject error(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("error", what);
        o.addProperty("error_description", what);
        return o;
    }

    // ---- speed-test nodes and internet checks ---------------------------------------------------

    private void handlePlain(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals(NODE_PATH)) {
            handleInternetCheck(exchange);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = query.get("rnd");
        if ("getServerMeasurements".equals(query.get("method"))) {
            Upload upload;
            synchronized (this) {
                upload = uploads.get(key);
            }
            if (upload == null) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(upload.measurements()).getBytes(StandardCharsets.UTF_8));
            }
        } else if (exchange.getRequestMethod().equals("POST")) {
            receiveUpload(exchange, key);
        } else {
            streamDownload(exchange, parseLong(query.get("l")));
        }
    }

    private void handleInternetCheck(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        send(exchange, 200, "text/html", "<html><body>ok</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** Sends random bytes for the asked milliseconds (and a little more), or until the client leaves. */
    private void streamDownload(HttpExchange exchange, long durationMs) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + durationMs + 500;
        try (OutputStream out = exchange.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                out.write(block);
            }
        } catch (IOException clientLeft) {
            // the client read for its duration and closed the connection
        } finally {
            exchange.close();
        }
    }

    /** Reads an upload, taking a sample of the bytes received so far every 20 ms. */
    private void receiveUpload(HttpExchange exchange, String key) throws IOException {
        Upload upload = new Upload();
        synchronized (this) {
            uploads.put(key, upload);
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                upload.received(n);
            }
        } catch (IOException clientLeft) {
            // the client stopped sending
        }
        upload.finish();
        send(exchange, 200, "application/json", "{\"resultStatus\":\"OK\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static final class Upload {
        private final long start = System.currentTimeMillis();
        private long lastSample = start;
        private long total;
        private final List<long[]> samples = new ArrayList<>();

        synchronized void received(int bytes) {
            total += bytes;
            long now = System.currentTimeMillis();
            if (now - lastSample >= SAMPLE_INTERVAL_MS) {
                samples.add(new long[]{now - start, total});
                lastSample = now;
            }
        }

        synchronized void finish() {
            long now = System.currentTimeMillis();
            if (samples.isEmpty() || samples.get(samples.size() - 1)[1] != total) {
                samples.add(new long[]{now - start, total});
            }
        }

        synchronized JsonObject measurements() {
            JsonArray list = new JsonArray();
            for (long[] s : samples) {
                JsonObject o = new JsonObject();
                o.addProperty("time_interval", s[0]);
                o.addProperty("total_bytes", s[1]);
                list.add(o);
            }
            long last = samples.isEmpty() ? 0 : samples.get(samples.size() - 1)[0];
            JsonObject m = new JsonObject();
            m.add("upload_samples", list);
            m.addProperty("upload_bytes", samples.isEmpty() ? 0 : samples.get(samples.size() - 1)[1]);
            m.addProperty("upload_time", last);
            m.addProperty("resultStatus", "OK");
            return m;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        } catch (IOException clientLeft) {
            // the client gave up
        }
    }
}
