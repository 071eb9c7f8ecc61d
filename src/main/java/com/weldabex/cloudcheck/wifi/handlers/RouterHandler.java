package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Drives one detected router: its web console (login, telnet switch, prebundled agent) and its
 * telnet shell (login, versions, agent install). Each vendor handler pairs it with that vendor's
 * console.
 */
public abstract class RouterHandler {

    private static final String TAG = RouterHandler.class.getName() + ": ";
    private static final int TELNET_PORT = 23;
    private static final int AGENT_PORT = 45514;
    private static final int TELNET_TIMEOUT_MS = 5000;
    private static final String[] PROMPTS = {"# ", "$ "};

    private final String host;
    private final WebConsole webConsole;
    private String webUsername;
    private String webPassword;
    private String telnetUsername;
    private String telnetPassword;
    private Socket telnet;

    protected RouterHandler(String host, WebConsole webConsole) {
        this.host = host;
        this.webConsole = webConsole;
    }

    public RouterModel getRouterModel() throws OtherUserIsLoggedInException, UnreachableRouterException {
        return webConsole.getRouterModel();
    }

    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        return webConsole.isPrebundledAgentPresent();
    }

    public void setWebCredentials(String username, String password) {
        webUsername = username;
        webPassword = password;
    }

    public boolean verifyWebConsoleCredential() throws OtherUserIsLoggedInException, UnreachableRouterException {
        return webConsole.login(webUsername, webPassword);
    }

    public void enablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException, UnreachableRouterException {
        webConsole.setPrebundledAgentEnabled(true);
    }

    public void disablePrebundledAgent() throws CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException, UnreachableRouterException {
        webConsole.setPrebundledAgentEnabled(false);
    }

    /**
     * Turns telnet on through the web console, then checks that the telnet port answers.
     */
    public void enableTelnet() throws CredentialsHasChangedException, OtherUserIsLoggedInException,
            TelnetNotEnabledException, UnreachableRouterException {
        webConsole.enableTelnet();
        if (!isTelnetEnabled(TELNET_TIMEOUT_MS / 1000, TELNET_PORT)) {
            throw new TelnetNotEnabledException();
        }
    }

    public boolean isTelnetEnabled(int timeoutInSeconds, int port) {
        return PortUtils.isPortOpen(host, port, 1, timeoutInSeconds * 1000);
    }

    /**
     * Opens the telnet connection; a failure shows when the credentials are verified.
     */
    public void connectTelnet() {
        disconnectTelnet();
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, TELNET_PORT), TELNET_TIMEOUT_MS);
            socket.setSoTimeout(TELNET_TIMEOUT_MS);
            telnet = socket;
        } catch (IOException e) {
            LogUtil.log(TAG + "Error: unable to connect to telnet at " + host + ". " + e);
        }
    }

    public void disconnectTelnet() {
        if (telnet != null) {
            try {
                telnet.close();
            } catch (IOException e) {
                LogUtil.log(e);
            }
            telnet = null;
        }
    }

    public void setTelnetCredentials(String username, String password) {
        telnetUsername = username;
        telnetPassword = password;
    }

    /**
     * Answers the shell's login and password prompts.
     *
     * @return true when the shell prompt follows
     */
    public boolean verifyTelnetConsoleCredential() throws UnreachableRouterException {
        try {
            readUntil("login:");
            writeLine(telnetUsername);
            readUntil("assword:");
            writeLine(telnetPassword);
            String answer = readUntil(PROMPTS[0], PROMPTS[1], "incorrect", "login:");
            return answer.endsWith(PROMPTS[0]) || answer.endsWith(PROMPTS[1]);
        } catch (IOException e) {
            throw new UnreachableRouterException();
        }
    }

    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException {
        try {
            return new RouterBasicInfo(runCommand("cat /etc/firmware_version"), runCommand("cat /etc/wifi_driver_version"));
        } catch (IOException e) {
            throw new UnreachableRouterException();
        }
    }

    /**
     * Runs the install script in the shell, then waits up to timeoutInMillis for the agent's
     * port to answer.
     */
    public void installAgent(String script, long timeoutInMillis) throws AgentNotRunning,
            CannotInstallAgentException, UnreachableRouterException {
        if (telnet == null) {
            throw new UnreachableRouterException();
        }
        try {
            for (String line : script.split("\n")) {
                runCommand(line);
            }
        } catch (IOException e) {
            LogUtil.log(TAG + "Error: unable to run the agent script. " + e);
            throw new CannotInstallAgentException();
        }
        long deadline = System.currentTimeMillis() + timeoutInMillis;
        while (!PortUtils.isPortOpen(host, AGENT_PORT, 1, 1000)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AgentNotRunning();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AgentNotRunning();
            }
        }
    }

    /**
     * @return the command's output, without the echoed command and the prompt
     */
    private String runCommand(String command) throws IOException {
        writeLine(command);
        String output = readUntil(PROMPTS[0], PROMPTS[1]);
        int start = output.indexOf(command);
        if (start >= 0) {
            output = output.substring(start + command.length());
        }
        return output.substring(0, output.length() - 2).trim();
    }

    private void writeLine(String line) throws IOException {
        if (telnet == null) {
            throw new IOException("Telnet not connected");
        }
        OutputStream out = telnet.getOutputStream();
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Reads the shell's output until it ends with one of the given texts, refusing every telnet
     * option the router offers.
     */
    private String readUntil(String... endings) throws IOException {
        if (telnet == null) {
            throw new IOException("Telnet not connected");
        }
        InputStream in = telnet.getInputStream();
        OutputStream out = telnet.getOutputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        while (true) {
            int b;
            try {
                b = in.read();
            } catch (SocketTimeoutException e) {
                throw new IOException("Telnet answer timed out", e);
            }
            if (b == -1) {
                throw new IOException("Telnet closed");
            }
            if (b == 255) {
                int verb = in.read();
                int option = in.read();
                if (verb == 253 || verb == 254) {
                    out.write(new byte[]{(byte) 255, (byte) 252, (byte) option});
                } else if (verb == 251 || verb == 252) {
                    out.write(new byte[]{(byte) 255, (byte) 254, (byte) option});
                }
                continue;
            }
            text.write(b);
            String read = text.toString("UTF-8");
            for (String ending : endings) {
                if (read.endsWith(ending)) {
                    return read;
                }
            }
        }
    }
}
