/*
 * Stand-in for a router's web console (a device, not rebuilt here): the pages and the login that
 * com.weldabex.cloudcheck.wifi.consoles.WebConsole reads, served over HTTP on the loopback address
 * only. It keeps a small state: vendor, model and console generation, the admin credentials, the
 * logged-in session, whether another user holds the console, the telnet switch and the prebundled
 * agent (present, enabled). Any other path (e.g. the HEAD that checks the router address) answers 200.
 * With telnet switched on, its telnet shell listens on 127.0.0.1:23 (the port RouterHandler dials;
 * binding it needs root): login and password prompts checked against the same admin credentials,
 * a root prompt, `cat` of its files (the firmware and Wi-Fi driver version files among them),
 * `echo`, and its agent binary, which starts a router agent stand-in on the agent's port. Every
 * command line the shell ran is kept in order.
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
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.agent.RouterAgent;

public class RouterConsole {

    public static final int TELNET_PORT = 23;
    public static final String AGENT_BINARY = "/usr/sbin/router_agent";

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
    private final Map<String, String> files = new HashMap<>();
    private final List<String> shellHistory = new CopyOnWriteArrayList<>();
    private ServerSocket telnet;
    private RouterAgent launchedAgent;

    public RouterConsole(int port, String vendor, String consoleGeneration) throws IOException {
        this.vendor = vendor;
        this.consoleGeneration = consoleGeneration;
        files.put("/etc/firmware_version", "3.0.0.4.386_41634");
        files.put("/etc/wifi_driver_version", "7.14.164.20");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        setTelnet(false);
        if (launchedAgent != null) {
            try {
                launchedAgent.close();
            } catch (IOException e) {
                // closed
            }
            launchedAgent = null;
        }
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

    /** The command lines the telnet shell ran, in order. */
    public List<String> getShellHistory() {
        return new ArrayList<>(shellHistory);
    }

    /** The router agent its shell started, or null. */
    public synchronized RouterAgent getLaunchedAgent() {
        return launchedAgent;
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
                setTelnet("1".equals(form.get("enabled")));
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

    /** Opens or closes the telnet port; telnetEnabled says whether it is open. */
    private synchronized void setTelnet(boolean enabled) {
        if (enabled && telnet == null) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), TELNET_PORT));
                telnet = socket;
                Thread accept = new Thread(() -> acceptTelnet(socket), "telnet");
                accept.setDaemon(true);
                accept.start();
            } catch (IOException e) {
                System.err.println("Router console stand-in: no telnet on port " + TELNET_PORT + ": " + e);
            }
        } else if (!enabled && telnet != null) {
            try {
                telnet.close();
            } catch (IOException e) {
                // closed
            }
            telnet = null;
        }
        telnetEnabled = telnet != null;
    }

    private void acceptTelnet(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread shell = new Thread(() -> shell(client), "telnet shell");
                shell.setDaemon(true);
                shell.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One telnet session: the login, then a root shell until exit or the connection closes. */
    private void shell(Socket client) {
        try (Socket s = client; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            while (true) {
                write(out, model + " login: ");
                String user = readLine(in);
                write(out, "Password: ");
                String pass = readLine(in);
                if (user == null || pass == null) {
                    return;
                }
                if (username.equals(user) && password.equals(pass)) {
                    break;
                }
                write(out, "\r\nLogin incorrect\r\n");
            }
            write(out, "\r\n# ");
            String line;
            while ((line = readLine(in)) != null && !line.equals("exit")) {
                // the terminal's echo of the line, then its output and the prompt
                write(out, line + "\r\n");
                String output = run(line.trim());
                write(out, output.isEmpty() ? "# " : output + "\r\n# ");
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private String run(String line) {
        shellHistory.add(line);
        String[] words = line.split("\\s+");
        if (words[0].isEmpty()) {
            return "";
        } else if (words[0].equals("cat")) {
            StringBuilder output = new StringBuilder();
            for (int i = 1; i < words.length; i++) {
                String text = files.get(words[i]);
                output.append(output.length() > 0 ? "\r\n" : "").append(text != null ? text
                        : "cat: " + words[i] + ": No such file or directory");
            }
            return output.toString();
        } else if (words[0].equals("echo")) {
            return line.substring(4).trim();
        } else if (words[0].equals(AGENT_BINARY)) {
            return launchAgent();
        }
        return "sh: " + words[0] + ": not found";
    }

    private synchronized String launchAgent() {
        if (launchedAgent != null) {
            return "router_agent: already running";
        }
        try {
            launchedAgent = new RouterAgent(RouterAgent.DEFAULT_PORT);
            return "";
        } catch (IOException e) {
            return "router_agent: " + e.getMessage();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A line the client sent, without its CR LF; null when the connection closed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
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
