package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the home gateway (cable modem and Wi-Fi router): a small HTTPS server answering the
 * gateway's JSON API under /1/Device with the paths of res/values/strings_api.xml. Its state
 * (admin login, sessions, modem and router facts, radios, SSIDs, guest Wi-Fi, band steering,
 * airtime fairness, hosts with their firewall settings, temporary access, port rules, health
 * settings) lives in memory, seeded from gateway-seed.json beside this file; every write changes
 * what later reads return. Health issues are worked out from that state: an open primary SSID
 * (SecuMode "0") gives "201", WEP ("1") "202", a passphrase equal to the SSID's "defaultPassPhrase"
 * "204", one drawing on fewer than three of lower case, upper case, digits and signs "205" (type
 * "2", security); a "modem" whose CMStatus is not OPERATIONAL gives "401" (type "4", detail
 * "CMStatus:X Reason:Y"; a reboot brings it to OPERATIONAL); an online Wi-Fi host below the RSSI
 * threshold gives "502" (type "5").
 * A host's tx/rx byte counters grow by the seed's "traffic" rate while the app has its counters "ON".
 * Each address that signs in gets its own userID, and the login status names the user signed in
 * last, so a sign-in from another phone shows up in the first one's status.
 * The register token a phone signed in with is taken as its session's token too (the app falls
 * back to it) while that session is the one signed in: logout, another sign-in or a factory reset
 * ends that.
 * Replies are JSON objects with errCode "000" on success; the seed's registerRefusal code, when
 * set, for a registration; "011" for a session token it does not know, "002" for a wrong security
 * code, "001" for an unknown host, "004" for a model it cannot read. It reads the form body's
 * model, ignores sign and appid (it holds no app secret) and takes the password as sent.
 *
 * Run alone: java -cp target/classes:$(cat target/cp.txt) gateway.GatewayStandIn [seed.json]
 * [address] [port]; it makes its certificate with keytool and prints where the trust store is.
 */
public class GatewayStandIn {

    private static final String BASE = "/1/Device";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject seed;
    private JsonObject state;
    /** userID of each address that signed in: the seed's admin userID first, then the next numbers. */
    private final Map<String, String> userIds = new HashMap<>();
    /** The latest login: the user the gateway has signed in now. */
    private JsonObject signedIn;
    /** token to session (login tokens) or to an empty object (register tokens). */
    private final Map<String, JsonObject> loginTokens = new HashMap<>();
    private final Map<String, Boolean> registerTokens = new HashMap<>();
    /** hostID to the time its byte counters last moved on, while its counters are "ON". */
    private final Map<String, Long> countedAt = new HashMap<>();
    private HttpsServer server;

    public GatewayStandIn(JsonObject seed) {
        this.seed = seed;
        this.state = seed.deepCopy();
    }

    public static GatewayStandIn fromFile(File seedFile) throws IOException {
        String json = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        return new GatewayStandIn(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The live state, for a reader that wants to see what the app changed. */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    /** Back to the seed, with every session ended. */
    public synchronized void reset() {
        state = seed.deepCopy();
        loginTokens.clear();
        registerTokens.clear();
        countedAt.clear();
        userIds.clear();
        signedIn = null;
    }

    /**
     * A server TLS context with the key in the given PKCS12 file. Its TLS classes are set up here,
     * with the security providers of this moment: the JDK's own cannot be set up later, once a
     * host (Robolectric) has put Conscrypt first.
     */
    public static SSLContext serverContext(File keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine();
        return ssl;
    }

    public synchronized void start(InetAddress address, int port, File keyStore, char[] password) throws Exception {
        SSLContext ssl = serverContext(keyStore, password);
        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Makes a key pair and a self-signed certificate for the given IPs with keytool, into
     * dir/gateway.p12 (the server's key) and dir/gateway-trust.p12 (the certificate alone, for
     * javax.net.ssl.trustStore). Both use the given password.
     */
    public static void makeCertificate(File dir, String password, String... ips) throws IOException, InterruptedException {
        makeCertificate(dir, "gateway", password, "ip", ips);
    }

    /**
     * dir/name.p12 (key pair and self-signed certificate for the names, each of keytool's SAN kind
     * "ip" or "dns", the first also its CN) and dir/name-trust.p12 (the certificate alone).
     */
    public static void makeCertificate(File dir, String name, String password, String kind, String... names)
            throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder();
        for (String each : names) {
            san.append(san.length() == 0 ? "san=" : ",").append(kind).append(':').append(each);
        }
        dir.mkdirs();
        File key = new File(dir, name + ".p12");
        File cert = new File(dir, name + ".cer");
        File trust = new File(dir, name + "-trust.p12");
        key.delete();
        cert.delete();
        trust.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=" + names[0], "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", key.getPath(), "-storepass", password, "-keypass", password);
        run(keytool, "-exportcert", "-alias", name, "-keystore", key.getPath(),
                "-storepass", password, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", name, "-file", cert.getPath(),
                "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", password);
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        File seedFile = new File(args.length > 0 ? args[0] : "stubs/gateway/gateway-seed.json");
        String ip = args.length > 1 ? args[1] : "127.0.0.1";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        File dir = Files.createTempDirectory("gateway-standin").toFile();
        makeCertificate(dir, "standin", ip);
        GatewayStandIn standIn = fromFile(seedFile);
        standIn.start(InetAddress.getByName(ip), port, new File(dir, "gateway.p12"), "standin".toCharArray());
        System.out.println("Gateway stand-in on https://" + ip + ":" + port + BASE
                + " ; trust store " + new File(dir, "gateway-trust.p12") + " (password standin)");
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(BASE)) {
                status = 404;
                reply = error("404", "Not found");
            } else {
                JsonObject model = readModel(exchange);
                String token = exchange.getRequestHeaders().getFirst("ht-app-auth");
                synchronized (this) {
                    reply = route(exchange.getRequestMethod(), path.substring(BASE.length()), model, token);
                }
                if (reply == null) {
                    status = 404;
                    reply = error("404", "Not found");
                }
            }
        } catch (RuntimeException e) {
            reply = error("004", "Bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject readModel(HttpExchange exchange) throws IOException {
        String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("model")) {
                String json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                return JsonParser.parseString(json).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- API ---------------------------------------------------------------------------------

    private JsonObject route(String method, String path, JsonObject m, String token) {
        boolean get = method.equals("GET");
        Matcher id;
        // Calls that take the register token (the clock and the login status take either token).
        switch (path) {
            case "/App/Register":
                return register();
            case "/Users/Login":
                return registerTokens.containsKey(token) ? login(m, token) : error("011", "Session invalid");
            case "/CM/Version":
                return registerTokens.containsKey(token) ? ok(obj("cmVersion")) : error("011", "Session invalid");
            case "/CM/SysInfo":
                return registerTokens.containsKey(token) ? ok(obj("cmSysInfo")) : error("011", "Session invalid");
            case "/Router/Info":
                return registerTokens.containsKey(token) ? ok(obj("routerInfo")) : error("011", "Session invalid");
            case "/Users/LoginStatus":
                return loginStatus(m, token);
            case "/System/Time":
                if (!registerTokens.containsKey(token) && !loginTokens.containsKey(token)) {
                    return error("011", "Session invalid");
                }
                state.addProperty("clock", str(m, "timestamp"));
                state.addProperty("needUpdTime", "NO");
                return ok(null);
            default:
                break;
        }
        JsonObject session = loginTokens.get(token);
        if (session == null && signedIn != null && loginTokens.containsValue(signedIn)
                && str(signedIn, "registerToken").equals(token)) {
            session = signedIn;
        }
        if (session == null) {
            return error("011", "Session invalid");
        }
        switch (path) {
            case "/Users/Logout":
                loginTokens.values().remove(session);
                if (session == signedIn) {
                    signedIn = null;
                }
                return ok(null);
            case "/Users/LoginConfig":
                return ok(obj("loginConfig"));
            case "/Users/LoginConfig/Set":
                merge(obj("loginConfig"), m, "time", "kplgin");
                return ok(null);
            case "/Basic/SysInfo":
                return ok(obj("basicSysInfo"));
            case "/CM/Reboot":
                return reboot(str(m, "rebootMsg"));
            case "/WiFi/Radios":
                return radios();
            case "/WiFi/Reload":
                state.addProperty("reloads", state.has("reloads") ? state.get("reloads").getAsInt() + 1 : 1);
                return ok(null);
            case "/WiFi/Guest":
                return ok(obj("guest"));
            case "/WiFi/Guest/Update":
                merge(obj("guest"), m, "ssidName", "ssidName5G", "pswd", "allowmax", "enable");
                return ok(null);
            case "/WiFi/BandSteering":
                return ok(obj("bandSteering"));
            case "/WiFi/BandSteering/Update":
                merge(obj("bandSteering"), m, "status", "preferSSID");
                return ok(null);
            case "/WiFi/ATF":
                return ok(object("confATFs", state.get("confATFs")));
            case "/WiFi/ATF/Update":
                return updateAtf(m);
            case "/Hosts":
                return hosts();
            case "/Hosts/DefFwLevel":
                return ok(object("fwLevel", state.get("hostDefFwLevel")));
            case "/AccessTemp/Assign":
                return assignAccessTemp(m);
            case "/AccessTemp/Status":
                return accessTempStatus(m);
            case "/NAT/PortForward":
                return rules("portForward");
            case "/NAT/PortForward/Update":
                return updateRules("portForward", m);
            case "/NAT/PortTrigger":
                return rules("portTrigger");
            case "/NAT/PortTrigger/Update":
                return updateRules("portTrigger", m);
            case "/Health/Checks":
                return healthChecks(null);
            case "/Health/Settings":
                return ok(obj("healthSettings"));
            case "/Health/Settings/Update":
                merge(obj("healthSettings"), m, "rssiThre");
                return ok(null);
            case "/Agent":
                return ok(obj("agent"));
            default:
                break;
        }
        if ((id = match("/WiFi/Radios/([^/]+)", path)) != null) {
            return radio(id.group(1));
        }
        if ((id = match("/WiFi/Radios/([^/]+)/Update", path)) != null) {
            return updateRadio(id.group(1), m);
        }
        if ((id = match("/WiFi/Radios/([^/]+)/AllowChannels", path)) != null) {
            return allowChannels(id.group(1));
        }
        if ((id = match("/WiFi/SSIDs/([^/]+)", path)) != null) {
            JsonObject ssid = ssid(id.group(1));
            return ssid == null ? error("001", "No such SSID") : ok(ssid);
        }
        if ((id = match("/WiFi/SSIDs/([^/]+)/Update", path)) != null) {
            return updateSsid(id.group(1), m);
        }
        if ((id = match("/Hosts/([^/]+)", path)) != null) {
            return host(id.group(1));
        }
        if ((id = match("/Hosts/([^/]+)/Update", path)) != null) {
            return updateHost(id.group(1), m);
        }
        if ((id = match("/Hosts/([^/]+)/TimeFilter", path)) != null) {
            return updateTimeFilter(id.group(1), m);
        }
        if ((id = match("/Health/Checks/([^/]+)", path)) != null) {
            return healthChecks(id.group(1));
        }
        return null;
    }

    private JsonObject register() {
        // the gateway's refusal of this app (e.g. "998" not enabled, "021" modem not supported), if any
        String refusal = str(state, "registerRefusal");
        if (!refusal.isEmpty()) {
            return error(refusal, "Registration refused");
        }
        String token = "R" + UUID.randomUUID().toString().replace("-", "");
        registerTokens.put(token, true);
        return ok(object("token", new JsonPrimitive(token)));
    }

    private JsonObject login(JsonObject m, String registerToken) {
        JsonObject admin = obj("admin");
        if (!str(admin, "name").equals(str(m, "name")) || !str(admin, "password").equals(str(m, "pswd"))) {
            return error("002", "Wrong security code");
        }
        String token = "L" + UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("name", str(m, "name"));
        session.addProperty("token", token);
        session.addProperty("userID", userIds.computeIfAbsent(str(m, "ip"),
                ip -> String.valueOf(Integer.parseInt(str(admin, "userID")) + userIds.size())));
        session.addProperty("ip", str(m, "ip"));
        session.addProperty("registerToken", registerToken);
        JsonObject host = hostByIp(str(m, "ip"));
        session.addProperty("hostID", host == null ? "" : str(host, "hostID"));
        loginTokens.put(token, session);
        signedIn = session;
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("userID", str(session, "userID"));
        reply.addProperty("hostID", str(session, "hostID"));
        return ok(reply);
    }

    /**
     * A login token gives the session of the user signed in now (another address that signed in
     * later takes over). A register token gives the session of an earlier login from the same
     * address, else an empty userID.
     */
    private JsonObject loginStatus(JsonObject m, String token) {
        JsonObject session = loginTokens.containsKey(token) ? signedIn : null;
        if (session == null && !registerTokens.containsKey(token)) {
            return error("011", "Session invalid");
        }
        if (session == null) {
            for (JsonObject s : loginTokens.values()) {
                if (str(s, "ip").equals(str(m, "ip"))) {
                    session = s;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("name", session == null ? "" : str(session, "name"));
        reply.addProperty("token", session == null ? "" : str(session, "token"));
        reply.addProperty("userID", session == null ? "" : str(session, "userID"));
        reply.addProperty("hostID", session == null ? "" : str(session, "hostID"));
        reply.addProperty("needUpdTime", str(state, "needUpdTime"));
        return ok(reply);
    }

    /** "factoryReset" brings back the seed and ends every login; any other message counts a reboot. */
    private JsonObject reboot(String message) {
        int reboots = state.has("reboots") ? state.get("reboots").getAsInt() : 0;
        if ("factoryReset".equals(message)) {
            state = seed.deepCopy();
            loginTokens.clear();
        } else {
            state.addProperty("reboots", reboots + 1);
            if (obj("modem") != null) {
                obj("modem").addProperty("CMStatus", "OPERATIONAL");
            }
        }
        return ok(null);
    }

    private JsonObject radios() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj("radios").entrySet()) {
            list.add(radioView(e.getKey()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("RadioNumberOfEntries", String.valueOf(list.size()));
        reply.add("Raidos_List", list);
        return ok(reply);
    }

    private JsonObject radioView(String radioId) {
        JsonObject radio = obj("radios").getAsJsonObject(radioId).deepCopy();
        radio.addProperty("Radio_URI", "Device/WiFi/Radios/" + radioId);
        JsonArray ssids = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj("ssids").entrySet()) {
            if (str(e.getValue().getAsJsonObject(), "band").equals(str(radio, "band"))) {
                ssids.add(ssid(e.getKey()));
            }
        }
        radio.add("ssid_list", ssids);
        return radio;
    }

    private JsonObject radio(String radioId) {
        return obj("radios").has(radioId) ? ok(radioView(radioId)) : error("001", "No such radio");
    }

    private JsonObject updateRadio(String radioId, JsonObject m) {
        if (!obj("radios").has(radioId)) {
            return error("001", "No such radio");
        }
        JsonObject radio = obj("radios").getAsJsonObject(radioId);
        merge(radio, m, "wlsOnOff", "wlsMode", "n_bandwidth", "wlsDfsOnOff");
        // the radio's SSIDs as sent in its ssid_list, each named by the id at the end of its SSID_URI
        if (m.has("ssid_list") && m.get("ssid_list").isJsonArray()) {
            for (JsonElement sent : m.getAsJsonArray("ssid_list")) {
                String uri = str(sent.getAsJsonObject(), "SSID_URI");
                updateSsid(uri.substring(uri.lastIndexOf('/') + 1), sent.getAsJsonObject());
            }
        }
        // Channel "0" is automatic choice: the radio keeps the channel it is on.
        if (m.has("wlsChannel") && !m.get("wlsChannel").isJsonNull()) {
            boolean auto = "0".equals(str(m, "wlsChannel"));
            radio.addProperty("autoChannel", auto ? "ON" : "OFF");
            if (!auto) {
                radio.add("wlsChannel", m.get("wlsChannel"));
            }
        }
        return ok(null);
    }

    private JsonObject allowChannels(String radioId) {
        JsonObject all = obj("allowChannels");
        if (!all.has(radioId)) {
            return error("001", "No such radio");
        }
        JsonArray list = new JsonArray();
        for (JsonElement channel : all.getAsJsonArray(radioId)) {
            list.add(object("id", channel));
        }
        return ok(object("allowChannels", list));
    }

    private JsonObject ssid(String ssidId) {
        if ("guest".equals(ssidId)) {
            // a host on the guest network: the app knows it by "GuestSSID" in the URI
            JsonObject guest = object("ssidName", obj("guest").get("ssidName"));
            guest.addProperty("SSID_URI", "Device/WiFi/GuestSSID/1");
            return guest;
        }
        if (!obj("ssids").has(ssidId)) {
            return null;
        }
        JsonObject ssid = obj("ssids").getAsJsonObject(ssidId).deepCopy();
        ssid.addProperty("SSID_URI", "Device/WiFi/SSIDs/" + ssidId);
        return ssid;
    }

    /** syncPassphrase "ON" gives every primary SSID the new passphrase. */
    private JsonObject updateSsid(String ssidId, JsonObject m) {
        if (!obj("ssids").has(ssidId)) {
            return error("001", "No such SSID");
        }
        merge(obj("ssids").getAsJsonObject(ssidId), m, "ssidName", "passPhrase", "wmm", "enable", "wlsEnable",
                "visible", "authMode", "encryptType", "wlswpsOnOff", "SecuMode");
        if ("ON".equalsIgnoreCase(str(m, "syncPassphrase")) && m.has("passPhrase")) {
            for (Map.Entry<String, JsonElement> e : obj("ssids").entrySet()) {
                JsonObject other = e.getValue().getAsJsonObject();
                if ("YES".equals(str(other, "primary"))) {
                    other.add("passPhrase", m.get("passPhrase"));
                }
            }
        }
        return ok(null);
    }

    private JsonObject updateAtf(JsonObject m) {
        if (!m.has("confATFs")) {
            return error("004", "confATFs missing");
        }
        for (JsonElement changed : m.getAsJsonArray("confATFs")) {
            for (JsonElement atf : state.getAsJsonArray("confATFs")) {
                if (str(atf.getAsJsonObject(), "id").equals(str(changed.getAsJsonObject(), "id"))) {
                    merge(atf.getAsJsonObject(), changed.getAsJsonObject(), "band", "enable");
                }
            }
        }
        return ok(null);
    }

    private JsonObject hosts() {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement host : state.getAsJsonArray("hosts")) {
            list.add(hostView(host.getAsJsonObject()));
        }
        reply.add("Hosts_List", list);
        reply.addProperty("HostNumberOfEntries", String.valueOf(list.size()));
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(reply);
    }

    /** A host as the gateway reports it: its Wi-Fi SSID object is filled in from "ssidId". */
    private JsonObject hostView(JsonObject host) {
        JsonObject view = host.deepCopy();
        if (view.has("ssidId")) {
            JsonObject ssid = ssid(str(view, "ssidId"));
            if (ssid != null) {
                view.add("Ssid", ssid);
            }
            view.remove("ssidId");
        }
        return view;
    }

    private JsonObject hostById(String hostId) {
        for (JsonElement host : state.getAsJsonArray("hosts")) {
            if (str(host.getAsJsonObject(), "hostID").equals(hostId)) {
                return host.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject hostByIp(String ip) {
        for (JsonElement host : state.getAsJsonArray("hosts")) {
            if (!ip.isEmpty() && str(host.getAsJsonObject(), "ip").equals(ip)) {
                return host.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject host(String hostId) {
        JsonObject host = hostById(hostId);
        if (host == null) {
            return error("001", "No such host");
        }
        Long since = countedAt.get(hostId);
        if (since != null) {
            // counting: tx and rx grow by the seed's "traffic" bytes per second of the host
            long now = System.currentTimeMillis();
            JsonObject traffic = obj("traffic").getAsJsonObject(hostId);
            for (String key : new String[] {"tx", "rx"}) {
                long perSecond = traffic == null || !traffic.has(key) ? 0 : traffic.get(key).getAsLong();
                host.addProperty(key, String.valueOf(Long.parseLong(str(host, key)) + perSecond * (now - since) / 1000));
            }
            countedAt.put(hostId, now);
        }
        JsonObject view = hostView(host);
        view.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(view);
    }

    /** _method "DELETE" forgets the host; otherwise the given fields change. */
    private JsonObject updateHost(String hostId, JsonObject m) {
        JsonObject host = hostById(hostId);
        if (host == null) {
            return error("001", "No such host");
        }
        if ("DELETE".equalsIgnoreCase(str(m, "_method"))) {
            JsonArray hosts = state.getAsJsonArray("hosts");
            for (Iterator<JsonElement> it = hosts.iterator(); it.hasNext(); ) {
                if (it.next() == host) {
                    it.remove();
                }
            }
            return ok(null);
        }
        merge(host, m, "fwLevel", "hostName", "userID", "icon", "deviceType", "fwlevel_updatetime", "counters");
        if ("ON".equals(str(host, "counters"))) {
            countedAt.putIfAbsent(hostId, System.currentTimeMillis());
        } else {
            countedAt.remove(hostId);
        }
        return ok(null);
    }

    private JsonObject updateTimeFilter(String hostId, JsonObject m) {
        JsonObject host = hostById(hostId);
        if (host == null) {
            return error("001", "No such host");
        }
        if (!host.has("Firewall")) {
            host.add("Firewall", new JsonObject());
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("enable", str(m, "enable"));
        filter.addProperty("tz", str(m, "tz"));
        JsonArray rules = m.has("Tms_List") && m.get("Tms_List").isJsonArray() ? m.getAsJsonArray("Tms_List") : new JsonArray();
        filter.addProperty("TmNumberOfEntries", String.valueOf(rules.size()));
        filter.add("Tms_List", rules);
        host.getAsJsonObject("Firewall").add("TimeFilter", filter);
        return ok(null);
    }

    /** time "0" takes temporary access away; other times are the seconds of access from now. */
    private JsonObject assignAccessTemp(JsonObject m) {
        JsonObject host = hostById(str(m, "hostID"));
        if (host == null) {
            return error("001", "No such host");
        }
        JsonObject access = obj("accessTemp");
        if ("0".equals(str(m, "time"))) {
            access.remove(str(m, "hostID"));
        } else {
            access.addProperty(str(m, "hostID"), String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(str(m, "time"))));
        }
        return ok(null);
    }

    /** status "1" and the minutes left while the host at that address has temporary access. */
    private JsonObject accessTempStatus(JsonObject m) {
        JsonObject host = hostByIp(str(m, "ip"));
        if (host == null) {
            return error("001", "No such host");
        }
        long left = 0;
        String until = str(obj("accessTemp"), str(host, "hostID"));
        if (!until.isEmpty()) {
            left = Math.max(0, (Long.parseLong(until) - System.currentTimeMillis() / 1000 + 59) / 60);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", left > 0 ? "1" : "0");
        reply.addProperty("timeleft", String.valueOf(left));
        return ok(reply);
    }

    private JsonObject rules(String key) {
        JsonObject rules = obj(key).deepCopy();
        rules.addProperty("RuleNumberOfEntries", String.valueOf(rules.getAsJsonArray("Rules_List").size()));
        return ok(rules);
    }

    private JsonObject updateRules(String key, JsonObject m) {
        merge(obj(key), m, "enable");
        if (m.has("Rules_List") && m.get("Rules_List").isJsonArray()) {
            obj(key).add("Rules_List", m.getAsJsonArray("Rules_List"));
        }
        return ok(null);
    }

    /** typeId null: every issue; else the issues of that type ("/Health/Checks/{typeID}"). */
    private JsonObject healthChecks(String typeId) {
        JsonArray issues = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj("ssids").entrySet()) {
            JsonObject ssid = e.getValue().getAsJsonObject();
            if (!"YES".equals(str(ssid, "primary"))) {
                continue;
            }
            String secuMode = str(ssid, "SecuMode");
            String pass = str(ssid, "passPhrase");
            if ("0".equals(secuMode)) {
                issues.add(issue("201", "2", e.getKey(), "", null));
            } else if ("1".equals(secuMode)) {
                issues.add(issue("202", "2", e.getKey(), "", null));
            } else if (pass.equals(str(ssid, "defaultPassPhrase"))) {
                JsonObject extra = new JsonObject();
                extra.addProperty("currentValue", pass);
                extra.addProperty("defaultValue", pass);
                issues.add(issue("204", "2", e.getKey(), "", extra));
            } else if (kinds(pass) < 3) {
                issues.add(issue("205", "2", e.getKey(), "", null));
            }
        }
        JsonObject modem = obj("modem");
        if (modem != null && !"OPERATIONAL".equals(str(modem, "CMStatus"))) {
            JsonObject offline = issue("401", "4", "", "", null);
            offline.addProperty("detail", "CMStatus:" + str(modem, "CMStatus") + " Reason:" + str(modem, "Reason"));
            issues.add(offline);
        }
        int threshold = Integer.parseInt(str(obj("healthSettings"), "rssiThre"));
        for (JsonElement h : state.getAsJsonArray("hosts")) {
            JsonObject host = h.getAsJsonObject();
            String rssi = str(host, "rssi");
            if ("Online".equalsIgnoreCase(str(host, "status")) && !rssi.isEmpty()
                    && Integer.parseInt(rssi) < threshold) {
                JsonObject extra = new JsonObject();
                extra.addProperty("rssi", rssi);
                extra.addProperty("currentValue", rssi);
                extra.addProperty("defaultValue", String.valueOf(threshold));
                issues.add(issue("502", "5", str(host, "ssidId"), str(host, "hostID"), extra));
            }
        }
        for (JsonElement extra : state.getAsJsonArray("healthChecks")) {
            issues.add(extra.deepCopy());
        }
        JsonArray selected = new JsonArray();
        for (JsonElement issue : issues) {
            if (typeId == null || str(issue.getAsJsonObject(), "typeID").equals(typeId)) {
                selected.add(issue);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Issue_List", selected);
        reply.addProperty("IssueNumberOfEntries", String.valueOf(selected.size()));
        return ok(reply);
    }

    /** How many of lower case, upper case, digits and other signs a passphrase draws on. */
    private static int kinds(String pass) {
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : pass.toCharArray()) {
            lower |= Character.isLowerCase(c);
            upper |= Character.isUpperCase(c);
            digit |= Character.isDigit(c);
            other |= !Character.isLetterOrDigit(c);
        }
        return (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
    }

    private static JsonObject issue(String resultId, String typeId, String ssidId, String hostId, JsonObject extra) {
        JsonObject issue = new JsonObject();
        issue.addProperty("resultID", resultId);
        issue.addProperty("typeID", typeId);
        issue.addProperty("SSID_ID", ssidId);
        issue.addProperty("hostID", hostId);
        issue.addProperty("detail", "");
        issue.add("extra", extra == null ? new JsonObject() : extra);
        return issue;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private JsonObject obj(String key) {
        return state.getAsJsonObject(key);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies the named fields that the model carries (and that are not null) into target. */
    private static void merge(JsonObject target, JsonObject model, String... keys) {
        for (String key : keys) {
            if (model.has(key) && !model.get(key).isJsonNull()) {
                target.add(key, model.get(key).deepCopy());
            }
        }
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? null : value.deepCopy());
        return o;
    }

    private static JsonObject ok(JsonObject body) {
        JsonObject reply = body == null ? new JsonObject() : body.deepCopy();
        reply.addProperty("errCode", "000");
        reply.addProperty("errMsg", "Success");
        return reply;
    }

    private static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", code);
        reply.addProperty("errMsg", message);
        return reply;
    }
}
