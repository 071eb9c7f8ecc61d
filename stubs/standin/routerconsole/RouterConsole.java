/*
 * Stand-in for a router's web console (a device, not rebuilt here): the pages and the login that
 * com.weldabex.cloudcheck.wifi.consoles.WebConsole reads, served over HTTP on the loopback address
 * only. It keeps a small state: vendor, model and console generation, the admin credentials, the
 * logged-in session, whether another user holds the console, the telnet switch and the prebundled
 * agent (present, enabled). Any other path (e.g. the HEAD that checks the router address) answers 200.
 * Run alone: java standin.routerconsole.RouterConsole [port] [vendor] [console generation]
 */
package standin.routerconsole;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RouterConsole {

    private final HttpServer server;

    private volatile String vendor;
    private volatile String model = "RT-1000";
    private volatile String consoleGeneration;
    private volatile String username = "admin";
    private volatile String password = "admin";
    private volatile boolean otherUserLoggedIn;
    private volatile boolean prebundledAgent = true;
    private volatile boolean agentEnabled;
    private volatile boolean telnetEnabled;
    private volatile String session;

    public RouterConsole(int port, String vendor, String consoleGeneration) throws IOException {
        this.vendor = vendor;
        this.consoleGeneration = consoleGeneration;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void setOtherUserLoggedIn(boolean otherUserLoggedIn) {
        this.otherUserLoggedIn = otherUserLoggedIn;
    }

    /**
     * Changing the credentials ends the current session.
     */
    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
        session = null;
    }

    public boolean isAgentEnabled() {
        return agentEnabled;
    }

    public boolean isTelnetEnabled() {
        return telnetEnabled;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> form = "POST".equals(method) ? parseForm(read(exchange.getRequestBody())) : new HashMap<>();
        if ("GET".equals(method) && path.equals("/router.txt")) {
            if (otherUserLoggedIn) {
                reply(exchange, 409, "busy=1\n");
            } else {
                reply(exchange, 200, "vendor=" + vendor + "\nmodel=" + model + "\nconsole=" + consoleGeneration + "\n");
            }
        } else if ("POST".equals(method) && path.equals("/login")) {
            if (otherUserLoggedIn) {
                reply(exchange, 409, "busy=1\n");
            } else if (username.equals(form.get("username")) && password.equals(form.get("password"))) {
                session = UUID.randomUUID().toString();
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                reply(exchange, 200, "login=1\n");
            } else {
                reply(exchange, 401, "login=0\n");
            }
        } else if ("GET".equals(method) && path.equals("/agent.txt")) {
            reply(exchange, 200, "prebundled=" + (prebundledAgent ? 1 : 0) + "\nenabled=" + (agentEnabled ? 1 : 0) + "\n");
        } else if ("POST".equals(method) && (path.equals("/agent") || path.equals("/telnet"))) {
            if (!isLoggedIn(exchange)) {
                reply(exchange, 401, "login=0\n");
            } else if (otherUserLoggedIn) {
                reply(exchange, 409, "busy=1\n");
            } else if (path.equals("/telnet")) {
                telnetEnabled = "1".equals(form.get("enabled"));
                reply(exchange, 200, "enabled=" + (telnetEnabled ? 1 : 0) + "\n");
            } else if (!prebundledAgent) {
                reply(exchange, 404, "prebundled=0\n");
            } else {
                agentEnabled = "1".equals(form.get("enabled"));
                reply(exchange, 200, "enabled=" + (agentEnabled ? 1 : 0) + "\n");
            }
        } else {
            reply(exchange, 200, "");
        }
    }

    private boolean isLoggedIn(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        return session != null && cookie != null && cookie.contains("session=" + session);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        RouterConsole console = new RouterConsole(port, args.length > 1 ? args[1] : "ASUS", args.length > 2 ? args[2] : "2");
        console.start();
        System.out.println("Router console stand-in on http://127.0.0.1:" + console.getPort());
    }
}
