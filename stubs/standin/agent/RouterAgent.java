/*
 * Stand-in for the router agent (a device on the gateway, not rebuilt here). It listens on TCP on
 * the loopback address only (default port 45514), reads one varint-length-prefixed
 * EplusServerMessage per connection and answers with one length-prefixed EplusDeviceMessage, from a
 * small in-memory state: system information, Wi-Fi profile, stations, blocked list, timers, logs and
 * the last speed tests. Speed tests are run for real against the URL they are given (or the
 * default test URL), wait-for-event requests are answered with the events the actions raise.
 * Run alone: java standin.agent.RouterAgent [port]
 */
package standin.agent;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.weldabex.expresse.plus.protocol.ConnectionManager;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessageError;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.EventMask;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.weldabex.expresse.plus.protocol.EplusProto.Redirect;
import com.weldabex.expresse.plus.protocol.EplusProto.ResponseError;
import com.weldabex.expresse.plus.protocol.EventManager;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.LogManager;
import com.weldabex.expresse.plus.protocol.SpeedTest;
import com.weldabex.expresse.plus.protocol.SystemManager;
import com.weldabex.expresse.plus.protocol.TimerManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouterAgent implements Closeable {

    public static final int DEFAULT_PORT = 45514;

    /** A station of the LAN: link and radio figures are the router's own measurements. */
    public static class Station {
        final String mac;
        final String name;
        final String ip;
        LanManager.Link link;
        LanManager.Link linkBeforeBlock;
        int tputKbps = 50000;
        int rttMs = 4;
        int rssi = -52;
        int noise = -92;
        long lastSeenMs = System.currentTimeMillis();
        long lastProbingMs = System.currentTimeMillis();

        Station(String mac, String name, String ip, LanManager.Link link) {
            this.mac = mac;
            this.name = name;
            this.ip = ip;
            this.link = link;
        }
    }

    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "router-agent");
        t.setDaemon(true);
        return t;
    });

    // state
    private final String deviceId = "0200000000A1";
    private volatile long bootMs = System.currentTimeMillis();
    private final Map<String, Station> stations = new LinkedHashMap<String, Station>();
    private final Map<String, String> blocked = new LinkedHashMap<String, String>();
    private final List<EventData> pendingEvents = new ArrayList<EventData>();
    private final List<LogManager.Log> logs = new ArrayList<LogManager.Log>();
    private SpeedTest.DownloadTestData lastDownload;
    private long lastDownloadMs;
    private SpeedTest.UploadTestData lastUpload;
    private long lastUploadMs;
    private boolean connectedWithServer;
    private Redirect redirect;
    public volatile String softwareVersion = "2.3.1";
    public volatile String adminUser = "admin";
    public volatile String adminPassword = "admin";
    public volatile boolean dataCollectionConsent = true;
    public volatile boolean clientAllowed = true;
    public volatile int currentProfileId = 1;
    /** Where tests triggered by a timer download from and upload to; null: no test server set. */
    public volatile String defaultTestUrl;

    public RouterAgent(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(this::acceptLoop);
    }

    public static void main(String[] args) throws Exception {
        RouterAgent agent = new RouterAgent(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        agent.addStation("3C:22:FB:10:20:30", "Laptop", "127.0.0.21", LanManager.Link.Band5G);
        agent.addStation("A4:5E:60:40:50:60", "Phone", "127.0.0.22", LanManager.Link.Band2G);
        agent.addStation("00:11:32:70:80:90", "Storage", "127.0.0.23", LanManager.Link.Ethernet);
        System.out.println("Router agent stand-in on " + agent.server.getLocalSocketAddress());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void addStation(String mac, String name, String ip, LanManager.Link link) {
        stations.put(mac, new Station(mac, name, ip, link));
    }

    public synchronized boolean isBlocked(String mac) {
        return blocked.containsKey(mac);
    }

    @Override
    public void close() throws IOException {
        server.close();
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            EplusServerMessage message = EplusServerMessage.parseDelimitedFrom(in);
            EplusDeviceMessage.Builder reply = EplusDeviceMessage.newBuilder().setDeviceId(deviceId);
            if (message == null) {
                reply.setError(EplusDeviceMessageError.InvalidMessage);
            } else if (!clientAllowed) {
                reply.setError(EplusDeviceMessageError.ClientNotAllowed);
            } else {
                for (EplusRequest request : message.getRequestsList()) {
                    reply.addResponses(execute(request));
                }
            }
            // one write, so the reply's length prefix and body arrive together
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            reply.build().writeDelimitedTo(bytes);
            out.write(bytes.toByteArray());
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private EplusResponse execute(EplusRequest request) {
        EplusResponse.Builder response = EplusResponse.newBuilder().setModuleId(request.getModuleId()).setActionId(request.getActionId());
        Module module = Module.forNumber(request.getModuleId());
        try {
            Message result = module == null ? null : execute(module, request.getActionId(), request.getRequestBlob(), response);
            if (result == INVALID_ACTION) {
                response.setResponseError(ResponseError.InvalidAction);
            } else if (result != null) {
                response.setResponseBlob(result.toByteString());
            }
            if (module == null) {
                response.setResponseError(ResponseError.InvalidModule);
            }
            log(request.getModuleId(), module + " action " + request.getActionId()
                + (response.hasResponseError() ? " failed: " + response.getResponseError() : ""));
        } catch (InvalidProtocolBufferException e) {
            response.setResponseError(ResponseError.InvalidRequest);
        }
        return response.build();
    }

    private static final Message INVALID_ACTION = EplusRequest.getDefaultInstance();

    /** Runs one action; returns the response message, null for none, INVALID_ACTION if unknown. */
    private Message execute(Module module, int action, ByteString blob, EplusResponse.Builder response)
        throws InvalidProtocolBufferException {
        switch (module) {
            case SystemManager:
                switch (action) {
                    case SystemManager.Action.GetSystemInformation_VALUE:
                        return SystemManager.GetSystemInformationResponse.newBuilder().setBootUpData(bootUpData()).build();
                    case SystemManager.Action.Reboot_VALUE:
                        bootMs = System.currentTimeMillis();
                        return null;
                    case SystemManager.Action.CheckAdminCredentials_VALUE:
                        SystemManager.CheckAdminCredentialsRequest credentials = SystemManager.CheckAdminCredentialsRequest.parseFrom(blob);
                        boolean granted = adminUser.equals(credentials.getUser()) && adminPassword.equals(credentials.getPassword());
                        return SystemManager.CheckAdminCredentialsResponse.newBuilder()
                            .setAdminAccess(granted ? SystemManager.AdminAccess.Granted : SystemManager.AdminAccess.Denied).build();
                }
                break;
            case ConnectionManager:
                switch (action) {
                    case ConnectionManager.Action.GetConnectionConfiguration_VALUE:
                        return connectionConfiguration();
                    case ConnectionManager.Action.Redirect_VALUE:
                        synchronized (this) {
                            if (!blob.isEmpty()) {
                                redirect = ConnectionManager.RedirectRequest.parseFrom(blob).getRedirect();
                            }
                            connectedWithServer = true;
                        }
                        return null;
                    case ConnectionManager.Action.WaitForEvent_VALUE:
                        return waitForEvent(ConnectionManager.WaitForEventRequest.parseFrom(blob));
                }
                break;
            case LanManager:
                if (action == LanManager.Action.GetDevices_VALUE) {
                    return devices(LanManager.GetDevicesRequest.parseFrom(blob));
                }
                break;
            case WifiManager:
                return wifi(action, blob, response);
            case SpeedTest:
                switch (action) {
                    case SpeedTest.Action.StartDownloadTest_VALUE:
                        emit(Module.SpeedTest, SpeedTest.Event.DownloadTest_VALUE, 0, download(SpeedTest.StartDownloadTestRequest.parseFrom(blob)));
                        return null;
                    case SpeedTest.Action.StartUploadTest_VALUE:
                        emit(Module.SpeedTest, SpeedTest.Event.UploadTest_VALUE, 0, upload(SpeedTest.StartUploadTestRequest.parseFrom(blob)));
                        return null;
                    case SpeedTest.Action.GetLastDownloadTest_VALUE:
                        synchronized (this) {
                            SpeedTest.GetLastDownloadTestResponse.Builder last = SpeedTest.GetLastDownloadTestResponse.newBuilder();
                            if (lastDownload != null) {
                                last.setData(lastDownload).setLastUpdate(secondsSince(lastDownloadMs));
                            }
                            return last.build();
                        }
                    case SpeedTest.Action.GetLastUploadTest_VALUE:
                        synchronized (this) {
                            SpeedTest.GetLastUploadTestResponse.Builder last = SpeedTest.GetLastUploadTestResponse.newBuilder();
                            if (lastUpload != null) {
                                last.setData(lastUpload).setLastUpdate(secondsSince(lastUploadMs));
                            }
                            return last.build();
                        }
                }
                break;
            case TimerManager:
                if (action == TimerManager.Action.GetTimersConfiguration_VALUE) {
                    TimerManager.GetTimersConfigurationResponse.Builder timers = TimerManager.GetTimersConfigurationResponse.newBuilder();
                    if (dataCollectionConsent) {
                        timers.addTimers(TimerManager.ConfigureTimerRequest.newBuilder().setTimerId(TimerManager.TimerExpiredInfo.WifiDataUpload)
                            .setTimerType(TimerManager.TimerType.Periodic)
                            .setPeriodicConfig(TimerManager.PeriodicConfig.newBuilder().setPeriodInSeconds(86400)));
                    }
                    return timers.build();
                }
                break;
            case EventManager:
                if (action == EventManager.Action.TriggerEvent_VALUE) {
                    EventData event = EventManager.TriggerEventRequest.parseFrom(blob).getEvent();
                    pool.execute(() -> triggered(event));
                    return null;
                }
                break;
            case LogManager:
                if (action == LogManager.Action.GetLogs_VALUE) {
                    synchronized (this) {
                        return LogManager.GetLogsResponse.newBuilder().addAllLogs(logs).build();
                    }
                }
                break;
            default:
                break;
        }
        return INVALID_ACTION;
    }

    private Message wifi(int action, ByteString blob, EplusResponse.Builder response) throws InvalidProtocolBufferException {
        switch (action) {
            case WifiManager.Action.CollectProfile_VALUE:
                emit(Module.WifiManager, WifiManager.Event.ProfileCollection_VALUE, 0, profile());
                return null;
            case WifiManager.Action.CollectOperationalData_VALUE:
                Runtime rt = Runtime.getRuntime();
                emit(Module.WifiManager, WifiManager.Event.OperationalCollection_VALUE, 0, WifiManager.OperationalCollectionData.newBuilder()
                    .setUptime(secondsSince(bootMs))
                    .setMemory(WifiManager.Memory.newBuilder().setFree(kib(rt.freeMemory()))
                        .setAgentCurrent(kib(rt.totalMemory() - rt.freeMemory())).setAgentMaximum(kib(rt.maxMemory())))
                    .build());
                return null;
            case WifiManager.Action.StartDisruptiveAction_VALUE:
                return disruptive(WifiManager.StartDisruptiveActionRequest.parseFrom(blob), response);
            case WifiManager.Action.BlockStation_VALUE:
                synchronized (this) {
                    String mac = WifiManager.BlockStationRequest.parseFrom(blob).getMac();
                    if (blocked.containsKey(mac)) {
                        return failed(response, WifiManager.Error.StationAlreadyBlocked_VALUE);
                    }
                    Station station = stations.get(mac);
                    blocked.put(mac, station == null ? "" : station.name);
                    if (station != null) {
                        station.linkBeforeBlock = station.link;
                        station.link = LanManager.Link.Disassociated;
                    }
                }
                return null;
            case WifiManager.Action.UnblockStation_VALUE:
                synchronized (this) {
                    String mac = WifiManager.UnblockStationRequest.parseFrom(blob).getMac();
                    if (blocked.remove(mac) == null) {
                        return failed(response, WifiManager.Error.StationNotBlocked_VALUE);
                    }
                    Station station = stations.get(mac);
                    if (station != null && station.linkBeforeBlock != null) {
                        station.link = station.linkBeforeBlock;
                        station.lastSeenMs = System.currentTimeMillis();
                    }
                }
                return null;
            case WifiManager.Action.GetBlockedStations_VALUE:
                synchronized (this) {
                    WifiManager.GetBlockedStationsResponse.Builder list = WifiManager.GetBlockedStationsResponse.newBuilder();
                    for (WifiManager.Interface band : WifiManager.Interface.values()) {
                        WifiManager.BlockedStationsInterface.Builder onBand = list.addInterfacesBuilder().setInterface(band);
                        for (Map.Entry<String, String> entry : blocked.entrySet()) {
                            onBand.addStations(WifiManager.BlockedStation.newBuilder().setMac(entry.getKey()).setName(entry.getValue()));
                        }
                    }
                    return list.build();
                }
            default:
                return INVALID_ACTION;
        }
    }

    private Message disruptive(WifiManager.StartDisruptiveActionRequest request, EplusResponse.Builder response) {
        switch (request.getAction()) {
            case ProbeStations:
                WifiManager.StationsProbingData.Builder probed = WifiManager.StationsProbingData.newBuilder();
                synchronized (this) {
                    for (WifiManager.ProbeStationsInput input : request.getProbeStations().getInputsList()) {
                        Station station = stations.get(macToString(input.getMac()));
                        if (station != null && isWifi(station.link)) {
                            station.lastProbingMs = System.currentTimeMillis();
                            probed.addStations(WifiManager.StationProbe.newBuilder().setMac(input.getMac()).setTputKbps(station.tputKbps)
                                .setRttMs(station.rttMs).setRssi(station.rssi).setNoise(station.noise));
                        }
                    }
                }
                emit(Module.WifiManager, WifiManager.Event.StationsProbing_VALUE, 0, probed.build());
                return null;
            case RestartDriver:
                long start = System.currentTimeMillis();
                emit(Module.WifiManager, WifiManager.Event.DriverRestart_VALUE, 0, WifiManager.DriverRestartData.newBuilder()
                    .addAllInterfaces(profileBands()).setDurationMs((int) (System.currentTimeMillis() - start)).build());
                return null;
            case DeauthenticateStation:
                String mac = request.getDeauthenticateStation().getMac();
                Station station;
                synchronized (this) {
                    station = stations.get(mac);
                    if (station == null || !isWifi(station.link)) {
                        return failed(response, WifiManager.Error.StationNotConnected_VALUE);
                    }
                    // the station is dropped and associates again on the same band
                    station.lastSeenMs = System.currentTimeMillis();
                }
                emit(Module.WifiManager, WifiManager.Event.StationConnectivity_VALUE, WifiManager.StationConnectivityInfo.Deauthenticated_VALUE,
                    WifiManager.StationConnectivityData.newBuilder().setMac(mac)
                        .setInterface(WifiManager.Interface.valueOf(station.link.name())).build());
                return null;
            default:
                return INVALID_ACTION;
        }
    }

    private Message failed(EplusResponse.Builder response, int internalError) {
        response.setResponseError(ResponseError.ActionFailed).setActionInternalError(internalError);
        return null;
    }

    /** Runs the inner requests, then answers with the first not yet consumed event matching the mask. */
    private Message waitForEvent(ConnectionManager.WaitForEventRequest request) {
        ConnectionManager.WaitForEventResponse.Builder result = ConnectionManager.WaitForEventResponse.newBuilder();
        for (EplusRequest inner : request.getRequestsList()) {
            EplusResponse innerResponse = execute(inner);
            result.addResponses(innerResponse);
            if (innerResponse.hasResponseError()) {
                return result.build();
            }
        }
        EventMask mask = request.getEventMask();
        long deadline = System.currentTimeMillis() + request.getTimeoutSeconds() * 1000L;
        synchronized (this) {
            while (true) {
                for (Iterator<EventData> it = pendingEvents.iterator(); it.hasNext(); ) {
                    EventData event = it.next();
                    if (event.getModuleId() == mask.getModuleId() && event.getEventId() == mask.getEventId()
                        && (!mask.hasEventInfo() || event.getEventInfo() == mask.getEventInfo())) {
                        it.remove();
                        return result.setEventData(event).build();
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return result.build();
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    return result.build();
                }
            }
        }
    }

    private synchronized void emit(Module module, int event, int info, Message data) {
        long now = System.currentTimeMillis();
        pendingEvents.removeIf(e -> now / 1000 - (e.getTimestamp() & 0xFFFFFFFFL) > 120);
        pendingEvents.add(EventData.newBuilder().setModuleId(module.getNumber()).setEventId(event).setEventInfo(info)
            .setTimestamp((int) (now / 1000)).setDataBlob(data.toByteString()).build());
        notifyAll();
    }

    /** A timer expiry raised from outside: the speed-test timers run their test now. */
    private void triggered(EventData event) {
        if (event.getModuleId() != Module.TimerManager_VALUE || event.getEventId() != TimerManager.Event.TimerExpired_VALUE) {
            return;
        }
        String url = defaultTestUrl;
        switch (event.getEventInfo()) {
            case TimerManager.TimerExpiredInfo.DownloadTest_VALUE:
                emit(Module.SpeedTest, SpeedTest.Event.DownloadTest_VALUE, 0,
                    download(SpeedTest.StartDownloadTestRequest.newBuilder().setUrl(url == null ? "" : url).build()));
                break;
            case TimerManager.TimerExpiredInfo.UploadTest_VALUE:
                emit(Module.SpeedTest, SpeedTest.Event.UploadTest_VALUE, 0,
                    upload(SpeedTest.StartUploadTestRequest.newBuilder().setUrl(url == null ? "" : url).build()));
                break;
            case TimerManager.TimerExpiredInfo.LatencyTest_VALUE:
                emit(Module.SpeedTest, SpeedTest.Event.DownloadTest_VALUE, 1, latency(url == null ? "" : url));
                break;
            default:
                break;
        }
    }

    private SpeedTest.DownloadTestData download(SpeedTest.StartDownloadTestRequest request) {
        String url = request.hasUrl() ? request.getUrl() : (defaultTestUrl == null ? "" : defaultTestUrl);
        SpeedTest.DownloadTestData.Builder data = SpeedTest.DownloadTestData.newBuilder().setRequest(request);
        int timeoutMs = (request.getTimeout() > 0 ? request.getTimeout() : 10) * 1000;
        int intervalMs = request.getSamplingIntervalMs() > 0 ? request.getSamplingIntervalMs() : 250;
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.connect();
            data.setConnectTimeMs((int) (System.currentTimeMillis() - start));
            data.setPrimaryIp(InetAddress.getByName(connection.getURL().getHost()).getHostAddress());
            byte[] buffer = new byte[request.getRxBuffer() > 0 ? request.getRxBuffer() : 65536];
            long total = 0, sampleBytes = 0, sampleStart = 0, firstByte = -1;
            int max = 0;
            try (InputStream in = connection.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) >= 0 && System.currentTimeMillis() - start < timeoutMs) {
                    long now = System.currentTimeMillis();
                    if (firstByte < 0) {
                        firstByte = now;
                        sampleStart = now;
                        data.setStartTransferTimeMs((int) (now - start));
                    }
                    total += n;
                    sampleBytes += n;
                    if (now - sampleStart >= intervalMs) {
                        int kbps = kbps(sampleBytes, now - sampleStart);
                        data.addWanTputKbpsSamples(kbps);
                        max = Math.max(max, kbps);
                        sampleBytes = 0;
                        sampleStart = now;
                    }
                }
            }
            long end = System.currentTimeMillis();
            int kbps = firstByte < 0 ? 0 : kbps(total, end - firstByte);
            data.setDownloadTputKbps(kbps).setWanTputKbps(kbps).setMaxWanTputKbps(Math.max(max, kbps))
                .setTotalTimeMs((int) (end - start)).setEffectiveUrl(connection.getURL().toString());
        } catch (IOException | IllegalArgumentException e) {
            data.setError(data.hasConnectTimeMs() ? SpeedTest.TestError.TransferFailed : SpeedTest.TestError.ConnectionFailed);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (this) {
            lastDownload = data.build();
            lastDownloadMs = System.currentTimeMillis();
            return lastDownload;
        }
    }

    private SpeedTest.UploadTestData upload(SpeedTest.StartUploadTestRequest request) {
        String url = request.hasUrl() ? request.getUrl() : (defaultTestUrl == null ? "" : defaultTestUrl);
        SpeedTest.UploadTestData.Builder data = SpeedTest.UploadTestData.newBuilder().setRequest(request);
        int timeoutMs = (request.getTimeout() > 0 ? request.getTimeout() : 10) * 1000;
        int intervalMs = request.getSamplingIntervalMs() > 0 ? request.getSamplingIntervalMs() : 250;
        long size = 4L * 1024 * 1024;
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(size);
            connection.connect();
            long connected = System.currentTimeMillis();
            data.setConnectTimeMs((int) (connected - start));
            data.setPrimaryIp(InetAddress.getByName(connection.getURL().getHost()).getHostAddress());
            byte[] buffer = new byte[request.getTxBuffer() > 0 ? request.getTxBuffer() : 65536];
            long sent = 0, sampleBytes = 0, sampleStart = connected;
            try (OutputStream out = connection.getOutputStream()) {
                while (sent < size) {
                    int n = (int) Math.min(buffer.length, size - sent);
                    out.write(buffer, 0, n);
                    sent += n;
                    sampleBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - sampleStart >= intervalMs) {
                        data.addWanTputKbpsSamples(kbps(sampleBytes, now - sampleStart));
                        sampleBytes = 0;
                        sampleStart = now;
                    }
                }
            }
            long written = System.currentTimeMillis();
            // the server's figure counts until it has taken the whole body and answered
            int code = connection.getResponseCode();
            long end = System.currentTimeMillis();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            int kbps = kbps(sent, written - connected);
            data.setUploadTputKbps(kbps).setWanTputKbps(kbps).setServerTputKbps(kbps(sent, end - connected))
                .setStartTransferTimeMs((int) (connected - start)).setTotalTimeMs((int) (end - start));
        } catch (IOException | IllegalArgumentException e) {
            data.setError(data.hasConnectTimeMs() ? SpeedTest.TestError.TransferFailed : SpeedTest.TestError.ConnectionFailed);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (this) {
            lastUpload = data.build();
            lastUploadMs = System.currentTimeMillis();
            return lastUpload;
        }
    }

    /** The latency test: the time to open a connection to the test server. */
    private SpeedTest.DownloadTestData latency(String url) {
        SpeedTest.DownloadTestData.Builder data = SpeedTest.DownloadTestData.newBuilder()
            .setRequest(SpeedTest.StartDownloadTestRequest.newBuilder().setUrl(url));
        try (Socket socket = new Socket()) {
            URL u = new URL(url);
            InetSocketAddress address = new InetSocketAddress(u.getHost(), u.getPort() > 0 ? u.getPort() : u.getDefaultPort());
            long start = System.currentTimeMillis();
            socket.connect(address, 5000);
            data.setConnectTimeMs((int) (System.currentTimeMillis() - start)).setPrimaryIp(address.getAddress().getHostAddress());
        } catch (IOException | IllegalArgumentException e) {
            data.setError(SpeedTest.TestError.ConnectionFailed);
        }
        return data.build();
    }

    private static int kib(long bytes) {
        return (int) Math.min(bytes / 1024, Integer.MAX_VALUE);
    }

    private static int kbps(long bytes, long ms) {
        return (int) (bytes * 8 / Math.max(ms, 1));
    }

    private SystemManager.BootUpData bootUpData() {
        return SystemManager.BootUpData.newBuilder().setModelName("Stand-in router").setHardwareVersion(1)
            .setCurrentSoftwareVersion(softwareVersion).setCpeFirmwareVersion("1.0.0").setConfigurationVersion(1)
            .setTimeZone("UTC").setCpeBuild("standin").setLanMacAddress(macFromId()).setCurrentProfileId(currentProfileId).build();
    }

    private String macFromId() {
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            mac.append(i == 0 ? "" : ":").append(deviceId, i, i + 2);
        }
        return mac.toString();
    }

    private synchronized ConnectionManager.GetConnectionConfigurationResponse connectionConfiguration() {
        ConnectionManager.GetConnectionConfigurationResponse.Builder configuration = ConnectionManager.GetConnectionConfigurationResponse.newBuilder()
            .setConnectedWithServer(connectedWithServer).setDefaultHost("localhost").setDefaultPort(8443).setDefaultUseSsl(true);
        if (redirect != null) {
            configuration.setRedirect(redirect);
        }
        return configuration.build();
    }

    private List<WifiManager.Interface> profileBands() {
        List<WifiManager.Interface> bands = new ArrayList<WifiManager.Interface>();
        bands.add(WifiManager.Interface.Band2G);
        bands.add(WifiManager.Interface.Band5G);
        return bands;
    }

    private WifiManager.ProfileCollectionData profile() {
        WifiManager.ProfileCollectionData.Builder profile = WifiManager.ProfileCollectionData.newBuilder()
            .setOperationMode(WifiManager.OperationMode.Router);
        int i = 0;
        for (WifiManager.Interface band : profileBands()) {
            byte[] bssid = {0x02, 0x00, 0x00, 0x00, 0x00, (byte) (0xB0 + i++)};
            profile.addInterfaces(WifiManager.ProfileInterface.newBuilder().setInterface(band)
                .setSsid(band == WifiManager.Interface.Band2G ? "Home" : "Home-5G").setBssid(ByteString.copyFrom(bssid))
                .setSecurity("WPA2-PSK").setCountryCode("CA").setMode(band == WifiManager.Interface.Band2G ? "11n" : "11ac"));
        }
        return profile.build();
    }

    private synchronized LanManager.GetDevicesResponse devices(LanManager.GetDevicesRequest request) {
        LanManager.GetDevicesResponse.Builder devices = LanManager.GetDevicesResponse.newBuilder();
        for (Station station : stations.values()) {
            if (request.hasMacAddr() && !request.getMacAddr().equalsIgnoreCase(station.mac)) {
                continue;
            }
            LanManager.Device.Builder device = devices.addDevicesBuilder().setMacAddr(station.mac).setIpAddr(station.ip)
                .setMainName(station.name).setLink(station.link).setLastPresence(secondsSince(station.lastSeenMs)).setSleeping(false);
            if (isWifi(station.link)) {
                device.setTputKbps(station.tputKbps).setRttMs(station.rttMs).setRssi(station.rssi).setNoise(station.noise)
                    .setLastProbing(secondsSince(station.lastProbingMs));
            }
        }
        return devices.build();
    }

    private static boolean isWifi(LanManager.Link link) {
        return link == LanManager.Link.Band2G || link == LanManager.Link.Band5G || link == LanManager.Link.Band5G_2;
    }

    private static String macToString(ByteString mac) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mac.size(); i++) {
            s.append(i == 0 ? "" : ":").append(String.format("%02X", mac.byteAt(i)));
        }
        return s.toString();
    }

    private static int secondsSince(long ms) {
        return (int) ((System.currentTimeMillis() - ms) / 1000);
    }

    private synchronized void log(int moduleId, String text) {
        logs.add(LogManager.Log.newBuilder().setTimestamp((int) (System.currentTimeMillis() / 1000))
            .setLevel(LogManager.LogLevel.Info).setModuleId(moduleId).setLog(text).build());
        if (logs.size() > 200) {
            logs.remove(0);
        }
    }
}
