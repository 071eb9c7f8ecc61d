/*
 * Wraps a ProtobufClient2 connection to a router agent and turns Wi-Fi, LAN, system, connection,
 * speed-test and timer operations into blocking calls. Each call logs, sends one request addressed
 * by module and action, and parses the first response's blob into a typed message or a summary
 * object. Plain queries use sendRequest, while operations that start work on the device use
 * sendRequestAndWait or sendRequestAndWaitForEvent to wait for a matching event. Most failures are
 * logged and become null, false or a default status rather than exceptions. getWifiDeviceId stores
 * the device ID in a static field that all instances share, and the deviceId-less reEstablishLink,
 * blockWifiStation and unblockWifiStation overloads and the credential check reuse it, so those
 * pass null until it has succeeded once.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.ConnectionManager;
import com.weldabex.expresse.plus.protocol.EplusProto;
import com.weldabex.expresse.plus.protocol.EventManager;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.LogManager;
import com.weldabex.expresse.plus.protocol.SpeedTest;
import com.weldabex.expresse.plus.protocol.SystemManager;
import com.weldabex.expresse.plus.protocol.TimerManager;
import com.weldabex.expresse.plus.protocol.WifiManager;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one client per instance and keeps no per-call state, so methods can be called in any order
 * once construction succeeded; only getWifiDeviceId writes shared state.
 */
public class WifiServiceManager {

    /**
     * Prefix added to log lines, built from the fully qualified class name plus a colon and a
     * space.
     */
    private static String TAG = WifiServiceManager.class.getName() + ": ";

    /**
     * Static, so one value is shared by every instance; only getWifiDeviceId writes it, and it
     * stays null until a system-information request returns a message.
     */
    private static String lastSeenWiFiDeviceID = null;

    /**
     * Stays false when the client constructor threw, in which case client is still null and every
     * request method would dereference it.
     */
    private boolean initialized = false;

    private ProtobufClient2 client = null;

    /**
     * Opens the client here; an IOException is logged and swallowed, so callers learn of the
     * failure only through isInitialized.
     */
    public WifiServiceManager(String ip, int port) {
        try {
            client = new ProtobufClient2(ip, port);
            initialized = true;
        } catch (IOException e) {
            LogUtil.log(TAG + e.toString());
        }
    }

    /**
     * Reports whether the constructor managed to create the client; callers need this before any
     * request method, because none of them check for a null client.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @param mac
     * @return first positive internal action error, 0 if there is none or the response was null/empty,
     * Integer.MAX_VALUE on exception
     */
    public int unblockWifiStation(String deviceId, String mac) {
        // build() checks required fields, so an unset MAC fails here before any request is sent.
        WifiManager.UnblockStationRequest request = WifiManager.UnblockStationRequest.newBuilder().setMac(mac).build();

        try {
            LogUtil.log("WifiServiceManager: unblockWifiStation");

            // Action number 15 of the WifiManager module is sent as a raw value rather than a
            // named constant.
            EplusProto.EplusDeviceMessage protobufResponse = client.sendRequest(deviceId, EplusProto.Module.WifiManager, 15, request);

            int resultInternalError = 0;
            // A null message or one with no responses skips the loop and returns 0, the same
            // result as a fully successful call.
            if (protobufResponse != null && protobufResponse.getResponsesCount() > 0) {

                // Keeps the error of each response in turn, so with no positive value the result
                // is the last response's error; for errors 0, 0, 3 the result is 3 and the loop
                // ends there, for 0 and -2 it is -2.
                for (EplusProto.EplusResponse tmp : protobufResponse.getResponsesList()) {
                    resultInternalError = tmp.getActionInternalError();
                    LogUtil.log(TAG + tmp.toString());

                    // Stops at the first positive error so later responses cannot overwrite it.
                    if (resultInternalError > 0) {
                        break;
                    }
                }
            }
            return resultInternalError;

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        // Reached only after an IOException, letting callers tell a transport failure apart from
        // any device error value.
        return Integer.MAX_VALUE;
    }

    /**
     * @param mac blocked station MAC address
     * @param originMac request originator MAC address (null means ignore this field)
     * @return first positive internal action error, 0 if there is none or the response was null/empty,
     * Integer.MAX_VALUE on exception
     */
    public int blockWifiStation(String deviceId, String mac, String originMac) {
        // buildPartial skips the required-field check, so the message can be sent as is when no
        // blocker MAC is given.
        WifiManager.BlockStationRequest request = WifiManager.BlockStationRequest.newBuilder().setMac(mac).buildPartial();
        // When an originator is given the partial message is copied into a new builder, the
        // blocker MAC is added, and build() validates the complete message.
        if (originMac != null) {
            request = WifiManager.BlockStationRequest.newBuilder(request).setBlockerMac(originMac).build();
        }

        try {
            LogUtil.log("WifiServiceManager: blockWifiStation");

            // Same flow as unblockWifiStation, but with WifiManager action 14.
            EplusProto.EplusDeviceMessage protobufResponse = client.sendRequest(deviceId, EplusProto.Module.WifiManager, 14, request);

            int resultInternalError = 0;
            if (protobufResponse != null && protobufResponse.getResponsesCount() > 0) {

                // First positive error wins; otherwise the last response's error is returned, as
                // in unblockWifiStation.
                for (EplusProto.EplusResponse tmp : protobufResponse.getResponsesList()) {
                    resultInternalError = tmp.getActionInternalError();
                    LogUtil.log(TAG + tmp.toString());

                    if (resultInternalError > 0) {
                        break;
                    }
                }
            }
            return resultInternalError;

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Renders each byte as two uppercase hex digits with no separator, for example bytes 0x0A and
     * 0xFF become "0AFF".
     */
    public static String toHexString(ByteString bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            // For a Byte argument Formatter treats a negative value as unsigned, so byte -1 prints
            // as "FF" rather than a sign-extended value.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Accepts only colon-separated MACs with exactly six groups and returns null for anything
     * else, such as a dash-separated address.
     */
    public static ByteString convertMacStringtoByteString(String macAddress) {

        // Splitting a MAC such as "AA:BB:CC:DD:EE:FF" gives six parts; a trailing colon produces
        // no extra empty part because split drops trailing empty strings.
        String[] macAddressParts = macAddress.split(":");
        ByteString byteString = null;
        if (macAddressParts.length == 6) {

            // convert hex string to byte values
            byte[] macAddressBytes = new byte[macAddressParts.length];
            for (int i = 0; i < macAddressParts.length; i++) {
                // Each part is parsed as base 16, so a non-hex group throws NumberFormatException
                // out of this method instead of returning null.
                Integer hex = Integer.parseInt(macAddressParts[i], 16);
                // byteValue keeps the low eight bits, so "FF" (255) is stored as -1, which is the
                // same bit pattern 0xFF.
                macAddressBytes[i] = hex.byteValue();
            }

            byteString = ByteString.copyFrom(macAddressBytes);
        }
        return byteString;
    }

    /**
     * Returns the device ID from a fresh system-information request, or null when the request
     * fails or returns no message.
     */
    public String getWifiDeviceId() {
        String wifiDeviceId = null;
        try {
            LogUtil.log("WifiServiceManager: getWifiDeviceId");
            // A null deviceId addresses the request without a known device, which is how the ID is
            // discovered in the first place.
            EplusProto.EplusDeviceMessage protobufResponse = client.sendRequest(null, EplusProto.Module.SystemManager, SystemManager.Action.GetSystemInformation_VALUE, null, 10);

            if (protobufResponse != null) {
                wifiDeviceId = protobufResponse.getDeviceId();
                // Caches the ID in the shared static field that the deviceId-less overloads and
                // isAdminCredentialCorrect read; a failed call leaves the previous value in place.
                lastSeenWiFiDeviceID = wifiDeviceId;
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return wifiDeviceId;
    }

    /**
     * Returns the cached ID without contacting the device, so it reflects the last successful
     * getWifiDeviceId on any instance.
     */
    public String getLastSeenWiFiDeviceId() {
        return lastSeenWiFiDeviceID;
    }

    /**
     * Sends a LogManager GetLogs request without a device ID and only writes the returned log list
     * to the local log; nothing is returned.
     */
    public void getLog() {
        try {
            LogUtil.log("WifiServiceManager: getLog");
            // Parses the blob of the first response straight from the send result, with no null or
            // empty check in between.
            LogManager.GetLogsResponse response = LogManager.GetLogsResponse.parseFrom(client.sendRequest(null, EplusProto.Module.LogManager,
                LogManager.Action.GetLogs_VALUE, null).getResponses(0).getResponseBlob());
            LogUtil.log(response.getLogsList().toString());
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
    }

    /**
     * Sends a system-information request without a device ID and returns the parsed response, or
     * null on any exception.
     */
    public SystemManager.GetSystemInformationResponse getSystemInformation() {
        try {

            LogUtil.log("WifiServiceManager: getRouterInfo - SystemManager - GetSystemInformation");
            EplusProto.EplusDeviceMessage protobufResponse = client.sendRequest(null, EplusProto.Module.SystemManager,
                SystemManager.Action.GetSystemInformation_VALUE, null);

            if (protobufResponse != null) {
                // Only the first response's blob is parsed; the catch below handles every
                // Exception, so a missing response also ends in null.
                SystemManager.GetSystemInformationResponse response = SystemManager.GetSystemInformationResponse.parseFrom(protobufResponse.getResponses(0).getResponseBlob());
                String deviceId = protobufResponse.getDeviceId();
                return response;
            }

        } catch (Exception e) {
            LogUtil.log(TAG + e);
        }
        return null;
    }

    /**
     * Builds a RouterInfo from system information, then adds profile, operational and connection
     * data in separate requests. It returns null if system information fails or has no boot-up
     * data, while later failures only leave fields unset.
     */
    public RouterInfo getRouterInfo() {

        RouterInfo info = null;
        String deviceId = null;
        SystemManager.GetSystemInformationResponse response = null;
        EplusProto.EplusDeviceMessage protobufResponse = null;

        try {
            LogUtil.log("WifiServiceManager: getRouterInfo - SystemManager - GetSystemInformation");
            protobufResponse = client.sendRequest(null, EplusProto.Module.SystemManager,
                SystemManager.Action.GetSystemInformation_VALUE, null);

            if (protobufResponse != null) {
                // The device ID from this reply is used to address all follow-up requests in this
                // method.
                response = SystemManager.GetSystemInformationResponse.parseFrom(protobufResponse.getResponses(0).getResponseBlob());
                deviceId = protobufResponse.getDeviceId();
            }

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        if (null != response) {
            // Without boot-up data no RouterInfo is created, so info stays null and the connection
            // lookup below is skipped as well.
            if (response.hasBootUpData()) {
                info = new RouterInfo();

                SystemManager.BootUpData bootUpData = response.getBootUpData();
                info.setWifiDeviceId(deviceId);

                // Each field is copied only when present, so RouterInfo keeps its own default for
                // any value the agent omitted.
                if (bootUpData.hasModelName()) {
                    info.setModelName(bootUpData.getModelName());
                }
                if (bootUpData.hasHardwareVersion()) {
                    info.setHardwareVersion(bootUpData.getHardwareVersion());
                }
                if (bootUpData.hasCurrentSoftwareVersion()) {
                    info.setCurrentSoftwareVersion(bootUpData.getCurrentSoftwareVersion());
                }

                if (bootUpData.hasCpeFirmwareVersion()) {
                    info.setCpeFirmwareVersion(bootUpData.getCpeFirmwareVersion());
                }
                if (bootUpData.hasConfigurationVersion()) {
                    info.setConfigurationVersion(bootUpData.getConfigurationVersion());
                }
                if (bootUpData.hasTimeZone()) {
                    info.setTimeZone(bootUpData.getTimeZone());
                }
                if (bootUpData.hasCpeBuild()) {
                    info.setCpeBuild(bootUpData.getCpeBuild());
                }
                if (bootUpData.hasLanMacAddress()) {
                    info.setLanMacAddress(bootUpData.getLanMacAddress());
                }

                WifiManager.ProfileCollectionData profileCollectionData = null;
                try {

                    LogUtil.log("WifiServiceManager: getRouterInfo - WifiManager - CollectProfile");
                    // Waits for the ProfileCollection event after the CollectProfile action; an
                    // IOException here is logged and profile data is just left out.
                    profileCollectionData = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.CollectProfile_VALUE
                        , WifiManager.Event.ProfileCollection_VALUE, null, 5, WifiManager.ProfileCollectionData.PARSER, 10);
                } catch (IOException e) {
                    LogUtil.log(TAG + e);
                }

                if (profileCollectionData != null) {
                    info.setInterfaces(profileCollectionData.getInterfacesList());

                    if (profileCollectionData.hasOperationMode()) {
                        info.setRouterMode(profileCollectionData.getOperationMode().name());
                    }
                }

                // Runs the operational-data collection, which waits for its own event, so
                // getRouterInfo involves at least four device round trips.
                WifiManager.OperationalCollectionData operationalCollection = collectWifiOperationalData(deviceId);

                if (operationalCollection != null) {
                    info.setOperationalData(operationalCollection);
                }
            }
        }

        // The connection configuration is fetched only when a RouterInfo exists, and it uses the
        // same device ID obtained from system information.
        if (null != info) {
            ConnectionManager.GetConnectionConfigurationResponse connConfigResponse = null;
            try {
                LogUtil.log("WifiServiceManager: getRouterInfo - ConnectionManager - GetConnectionConfiguration");
                protobufResponse = client.sendRequest(deviceId, EplusProto.Module.ConnectionManager,
                    ConnectionManager.Action.GetConnectionConfiguration_VALUE, null);
                if (protobufResponse != null) {
                    connConfigResponse = ConnectionManager.GetConnectionConfigurationResponse.parseFrom(protobufResponse.getResponses(0).getResponseBlob());
                }

            } catch (IOException e) {
                LogUtil.log(TAG + e);
            }

            if (null != connConfigResponse) {
                // A redirect overrides the default server: with a redirect both host and port come
                // from it, otherwise both come from the default fields, never a mix.
                if (connConfigResponse.hasRedirect()) {
                    info.setServerHost(connConfigResponse.getRedirect().getHost());
                    info.setServerPort(connConfigResponse.getRedirect().getPort());
                } else {
                    info.setServerHost(connConfigResponse.getDefaultHost());
                    info.setServerPort(connConfigResponse.getDefaultPort());
                }
            }
        }

        // Null when system information failed or lacked boot-up data, otherwise a RouterInfo
        // holding whatever parts were gathered.
        return info;
    }

    /**
     * Sends the same CollectProfile action and waits for the same ProfileCollection event as
     * getRouterInfo, returning the parsed data or null on IOException.
     */
    public WifiManager.ProfileCollectionData getProfileCollectionData(String deviceId) {
        WifiManager.ProfileCollectionData profileCollectionData = null;
        try {
            LogUtil.log("WifiServiceManager: getRouterInfo - WifiManager - CollectProfile");
            profileCollectionData = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.CollectProfile_VALUE
                , WifiManager.Event.ProfileCollection_VALUE, null, 5, WifiManager.ProfileCollectionData.PARSER, 10);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return profileCollectionData;
    }

    /**
     * Sends ConnectionManager action 6 and ignores the reply content; only an IOException gives
     * false.
     */
    public boolean requestConnection(String deviceId) {
        LogUtil.log("WifiServiceManager: restartWiFiDriver");
        try {
            // The returned message is not inspected, so an error reported inside the reply still
            // yields true.
            client.sendRequest(deviceId, EplusProto.Module.ConnectionManager, 6, null);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            return false;
        }

        return true;
    }

    /**
     * Returns true once SystemManager action 6 was sent without an IOException; the reply itself
     * is not checked.
     */
    public boolean rebootRouter(String deviceId) {
        boolean result = false;
        try {
            LogUtil.log("WifiServiceManager: rebootRouter");
            // Passes an extra argument of 5 to this sendRequest overload, unlike the connection
            // request above.
            client.sendRequest(deviceId, EplusProto.Module.SystemManager, 6, null, 5);
            result = true;
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return result;
    }

    /**
     * Returns the parsed connection configuration from the first response, or null when the send
     * fails or returns no message.
     */
    public ConnectionManager.GetConnectionConfigurationResponse getConfigurationConnection(String deviceId) {

        ConnectionManager.GetConnectionConfigurationResponse response = null;

        try {
            LogUtil.log("WifiServiceManager: getRouterInfo - ConnectionManager - GetConnectionConfiguration");
            EplusProto.EplusDeviceMessage protobufResponse = client.sendRequest(deviceId, EplusProto.Module.ConnectionManager,
                ConnectionManager.Action.GetConnectionConfiguration_VALUE, null);
            if (protobufResponse != null) {
                response = ConnectionManager.GetConnectionConfigurationResponse.parseFrom(protobufResponse.getResponses(0).getResponseBlob());
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return response;
    }

    /**
     * @return map, inner key is device MAC
     */
    public Map<String, ConnectedDeviceSummary> getConnectedDeviceWithCachedData(String deviceId) {

        Map<String, ConnectedDeviceSummary> connectedDevices = null;

        // Never null, because getDevicesWithCachedData returns an empty map when the LAN query
        // fails.
        Map<String, ConnectedDeviceSummary> allDevices = getDevicesWithCachedData(deviceId);

        connectedDevices = new HashMap<String, ConnectedDeviceSummary>();
        // Keeps only entries that have a connection band, which getDevicesWithCachedData sets only
        // for Band2G, Band5G and Band5G_2 links, so wired or disassociated devices are left out.
        for (ConnectedDeviceSummary device : allDevices.values()) {
            if (device.hasConnectionBand()) {
                connectedDevices.put(device.getMacAddress(), device);
            }
        }
        return connectedDevices;
    }

    /**
     * @return list of devices, null on failure
     */
    private List<LanManager.Device> getDevicesFromLanManager(String deviceId) {
        List<LanManager.Device> deviceList = null;

        try {
            LogUtil.log("WifiServiceManager: getDevicesFromLanManager");
            // An empty request has no MAC filter, so the reply lists every device the LAN manager
            // knows.
            LanManager.GetDevicesRequest request = LanManager.GetDevicesRequest.newBuilder().build();
            LanManager.GetDevicesResponse response = LanManager.GetDevicesResponse.parseFrom(client.sendRequest(deviceId, EplusProto.Module.LanManager, LanManager.Action.GetDevices_VALUE, request, 10)
                .getResponses(0)
                .getResponseBlob());

            deviceList = response.getDevicesList();
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return deviceList;
    }

    /**
     * @param macAddress
     * @return device
     */
    private LanManager.Device getDeviceFromLanManager(String deviceId, String macAddress) {
        LanManager.Device device = null;

        try {
            LogUtil.log("WifiServiceManager: getDeviceFromLanManager");
            // Setting the MAC narrows the GetDevices reply to that station; only the first listed
            // device is used.
            LanManager.GetDevicesRequest request = LanManager.GetDevicesRequest.newBuilder().setMacAddr(macAddress).build();
            LanManager.GetDevicesResponse response = LanManager.GetDevicesResponse.parseFrom(client.sendRequest(deviceId, EplusProto.Module.LanManager, LanManager.Action.GetDevices_VALUE, request, 10)
                .getResponses(0)
                .getResponseBlob());

            // An empty device list leaves the result null, the same as a failed request.
            if (null != response.getDevicesList() && response.getDevicesList().size() > 0) {
                device = response.getDevicesList().get(0);
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return device;
    }

    /**
     * Converts the LAN manager's device list into summaries keyed by MAC address; if the query
     * fails the map is empty rather than null.
     */
    private Map<String, ConnectedDeviceSummary> getDevicesWithCachedData(String deviceId) {

        Map<String, ConnectedDeviceSummary> connectedDevices = new HashMap<String, ConnectedDeviceSummary>();
        List<LanManager.Device> activeDeviceList = getDevicesFromLanManager(deviceId);
        if (activeDeviceList == null) {
            return connectedDevices;
        }

        // Devices are put under their MAC, so if the list holds the same MAC twice the later entry
        // replaces the earlier one.
        for (LanManager.Device tmp : activeDeviceList) {
            ConnectedDeviceSummary device = new ConnectedDeviceSummary();
            device.setMacAddress(tmp.getMacAddr());

            // The probing age is copied only together with throughput, so a device without a
            // throughput value also keeps its default data age.
            if (tmp.hasTputKbps()) {
                device.setDataAgeInSeconds(tmp.getLastProbing());
                device.setThruPut(tmp.getTputKbps());
            }

            if (tmp.hasRssi()) {
                device.setRssi(tmp.getRssi());
            }

            if (tmp.hasRttMs()) {
                device.setRttMs(tmp.getRttMs());
            }

            if (tmp.hasNoise()) {
                device.setNoise(tmp.getNoise());
            }

            if (tmp.hasIpAddr()) {
                device.setIpAddress(tmp.getIpAddr());
            }

            if (tmp.hasMainName()) {
                device.setName(tmp.getMainName());
            }

            if (tmp.hasSleeping()) {
                device.setSleeping(tmp.getSleeping());
            }

            if (tmp.hasLastPresence()) {
                device.setLastPresenceInSeconds(tmp.getLastPresence());
            }

            if (tmp.hasLink()) {
                LanManager.Link connectionBand = tmp.getLink();
                String connectionBandString = tmp.getLink().name();
                // Only the three wireless bands count as a connection band; any other link value
                // leaves the band unset, which later excludes the device from
                // getConnectedDeviceWithCachedData.
                if (connectionBand == LanManager.Link.Band2G || connectionBand == LanManager.Link.Band5G || connectionBand == LanManager.Link.Band5G_2) {
                    device.setConnectionBand(connectionBandString);
                }
            }

            connectedDevices.put(device.getMacAddress(), device);
        }

        return connectedDevices;
    }

    /**
     * @param device device to refresh
     * @return the given device, updated with the data the LAN manager holds after probing
     */

    public ConnectedDeviceSummary getRealtimeProbingData(String deviceId, ConnectedDeviceSummary device) {
        // The given object is updated in place and returned, so the caller's reference sees the
        // new values as well.
        ConnectedDeviceSummary tmpDevice = device;

        long startTime = System.nanoTime();

        // The probe result returned here is discarded; fresh values are read afterwards from the
        // LAN manager, which holds the data after probing.
        refreshStationRealtimeProbingData(deviceId, tmpDevice.getMacAddress(), tmpDevice.getConnectionBand());
        LanManager.Device cachedData = getDeviceFromLanManager(deviceId, tmpDevice.getMacAddress());

        // Nothing is updated when the device is gone, has no link or is not on a wireless band, so
        // the summary keeps its earlier values.
        if (cachedData != null && cachedData.hasLink()) {

            LanManager.Link connectionBand = cachedData.getLink();
            String connectionBandString = cachedData.getLink().name();

            // Last presence is not refreshed here, unlike in getDevicesWithCachedData.
            if (connectionBand == LanManager.Link.Band2G || connectionBand == LanManager.Link.Band5G || connectionBand == LanManager.Link.Band5G_2) {
                tmpDevice.setConnectionBand(connectionBandString);

                if (cachedData.hasTputKbps()) {
                    tmpDevice.setThruPut(cachedData.getTputKbps());
                    tmpDevice.setDataAgeInSeconds(cachedData.getLastProbing());
                }

                if (cachedData.hasRttMs()) {
                    tmpDevice.setRttMs(cachedData.getRttMs());
                }

                if (cachedData.hasRssi()) {
                    tmpDevice.setRssi(cachedData.getRssi());
                }

                if (cachedData.hasNoise()) {
                    tmpDevice.setNoise(cachedData.getNoise());
                }

                if (cachedData.hasIpAddr()) {
                    tmpDevice.setIpAddress(cachedData.getIpAddr());
                }

                if (cachedData.hasMainName()) {
                    tmpDevice.setName(cachedData.getMainName());
                }

                if (cachedData.hasSleeping()) {
                    tmpDevice.setSleeping(cachedData.getSleeping());
                }
            }
        }

        long estimatedTime = System.nanoTime() - startTime;
        // Converts the measured nanoseconds to whole milliseconds for the log, for example
        // 2,500,000,000 ns becomes 2500 ms.
        long elapsedTimeMS = TimeUnit.NANOSECONDS.toMillis(estimatedTime);

        LogUtil.log(TAG + "Got realtime probing data for station " + tmpDevice.getMacAddress() + ". Elapsed time was | " + elapsedTimeMS + "| ms.");
        return tmpDevice;
    }

    /**
     * @param deviceId
     * @param mac
     * @param interfaze
     * @return null if not succeeded
     */
    private WifiManager.StationsProbingData refreshStationRealtimeProbingData(String deviceId, String mac, String interfaze) {
        WifiManager.StationsProbingData stationsProbingData = null;
        try {
            LogUtil.log("WifiServiceManager: refreshStationRealtimeProbingData");

            // The interface string must match a WifiManager.Interface constant name exactly;
            // Enum.valueOf throws IllegalArgumentException otherwise, and that exception is not
            // caught here.
            WifiManager.ProbeStationsInput inputObj = WifiManager.ProbeStationsInput.newBuilder().setMac(convertMacStringtoByteString(mac)).setRttTimeoutMs(0).setMeasureCpuMs(0)
                .setInterface(WifiManager.Interface.valueOf(interfaze)).build();

            WifiManager.ProbeStationsRequest input = WifiManager.ProbeStationsRequest.newBuilder().addInputs(inputObj).build();

            // Requests a real-time ProbeStations disruptive action for the single station built
            // above.
            WifiManager.StartDisruptiveActionRequest request = WifiManager.StartDisruptiveActionRequest.newBuilder().setAction(WifiManager.DisruptiveAction.ProbeStations).setRealTime(true)
                .setProbeStations(input).build();

            // Waits for the StationsProbing event, with both time arguments set to 60; an
            // IOException gives null.
            stationsProbingData = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.StartDisruptiveAction_VALUE
                , WifiManager.Event.StationsProbing_VALUE, request, 60, WifiManager.StationsProbingData.PARSER, 60);

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return stationsProbingData;
    }

    /**
     * @return list of blocked station per interface
     */
    private List<WifiManager.BlockedStationsInterface> getBlockedDevices(String deviceId) {

        try {
            LogUtil.log("WifiServiceManager: getBlockedDevices");
            // Sends WifiManager action 16 and parses the first response; an IOException gives
            // null.
            WifiManager.GetBlockedStationsResponse response = WifiManager.GetBlockedStationsResponse.parseFrom(client.sendRequest(deviceId, EplusProto.Module.WifiManager
                , 16, null).getResponses(0).getResponseBlob());
            List<WifiManager.BlockedStationsInterface> interfaceList = response.getInterfacesList();

            return interfaceList;
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return null;
    }

    /**
     * @return list of blocked station per interface
     */
    public List<WifiManager.BlockedStationsInterface> getBlockedDevice() {
        // Uses a null device ID rather than the cached lastSeenWiFiDeviceID.
        return getBlockedDevices(null);
    }

    /**
     * The blocked-at time stamp is derived from the results of getDevicesWithCachedData.
     * @return map, inner key is device MAC
     */
    public Map<String, BlockedDevice> getBlockedDeviceList(String deviceId) {

        // Returns null only when the blocked-station query fails; a failed LAN query still yields
        // a map, just without blocked-at times.
        List<WifiManager.BlockedStationsInterface> blockedInterfaceList = getBlockedDevices(deviceId);

        if (null == blockedInterfaceList) {
            return null;
        }

        Map<String, BlockedDevice> blockedDevices = null;
        // The cached device table is fetched once and only used to look up last-presence values
        // for the blocked-at time.
        Map<String, ConnectedDeviceSummary> connectedDevices = getDevicesWithCachedData(deviceId);

        blockedDevices = new HashMap<String, BlockedDevice>();
        for (WifiManager.BlockedStationsInterface tmpBlockedInterface : blockedInterfaceList) {
            List<WifiManager.BlockedStation> stationList = tmpBlockedInterface.getStationsList();
            for (WifiManager.BlockedStation tmpBlockedStation : stationList) {
                BlockedDevice device = null;
                String mac = tmpBlockedStation.getMac();
                // Merges by MAC across interfaces, so a station blocked on two interfaces yields
                // one BlockedDevice with two blocked bands.
                device = blockedDevices.get(mac);
                if (null == device) {
                    // new entry
                    device = new BlockedDevice();
                    device.setMacAddress(tmpBlockedStation.getMac());
                    device.setName(tmpBlockedStation.getName());
                    device.addBlockedBand(tmpBlockedInterface.getInterface().name());
                } else {
                    // add blockedband
                    device.addBlockedBand(tmpBlockedInterface.getInterface().name());
                }
                // Runs again for every interface a station appears on; each run recomputes the
                // same time from the current clock.
                setBlockedAtTimeStamp(connectedDevices, device);
                blockedDevices.put(device.getMacAddress(), device);
            }
        }

        return blockedDevices;
    }

    /**
     * Sets the blocked-at time stamp from the last presence reported in the cached device data.
     * @param connectedDevices
     * @param device
     */
    private void setBlockedAtTimeStamp(Map<String, ConnectedDeviceSummary> connectedDevices, BlockedDevice device) {
        // Devices not found in the cached table keep whatever blocked-at value BlockedDevice
        // starts with.
        ConnectedDeviceSummary oneConnectedDevice = connectedDevices.get(device.getMacAddress());

        if (oneConnectedDevice != null) {
            long timeStamp = System.currentTimeMillis();
            // Subtracts the last-presence age in milliseconds from the current time; with now at
            // 1,000,000 ms and a last presence of 30 s the result is 970,000 ms.
            device.setBlockedAt(timeStamp - oneConnectedDevice.getLastPresenceInSeconds() * 1000);
        }
    }

    /**
     * @param deviceId
     * @return null if the operation fail
     */
    public WifiManager.OperationalCollectionData collectWifiOperationalData(String deviceId) {
        WifiManager.OperationalCollectionData data = null;
        try {
            LogUtil.log("WifiServiceManager: collectWifiOperationalData");
            // Waits for the OperationalCollection event after the CollectOperationalData action;
            // the overload used takes one time argument, 20, and no second one.
            data = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.CollectOperationalData_VALUE
                , WifiManager.Event.OperationalCollection_VALUE, null, 20, WifiManager.OperationalCollectionData.PARSER);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return data;
    }

    /**
     * Triggers a download test through the EventManager and waits for the matching event,
     * returning the parsed data or null on IOException.
     */
    public SpeedTest.DownloadTestData runRealTimeDownloadTest(String deviceId) {

        SpeedTest.DownloadTestData downloadResult = null;
        try {
            LogUtil.log("WifiServiceManager: runRealTimeDownloadTest");

            // The event data sent to the agent; the timestamp is the current epoch milliseconds
            // narrowed with an int cast.
            EplusProto.EventData eventData = EplusProto.EventData.newBuilder().setModuleId(2).setEventId(0)
                .setEventInfo(16).setTimestamp((int) (System.currentTimeMillis())).build();

            Message dd = EventManager.TriggerEventRequest.newBuilder().setEvent(eventData).build();

            // The mask selects which incoming event ends the wait; all three of its fields are set
            // here.
            EplusProto.EventMask mask = EplusProto.EventMask.newBuilder().setModuleId(60).setEventId(0).setEventInfo(0).build();

            // Wraps the serialized trigger request as the blob of a request addressed by module
            // and action numbers; buildPartial lets the inner builder skip the required-field
            // check before the blob is added and build() validates the result.
            EplusProto.EplusRequest eplusRequest = EplusProto.EplusRequest.newBuilder(EplusProto.EplusRequest.newBuilder().setModuleId(1).setActionId(0).buildPartial())
                .setRequestBlob(dd.toByteString()).build();

            // Blocks until an event matching the mask arrives and parses it as download test data,
            // with both time arguments set to 60.
            downloadResult = client.sendRequestAndWaitForEvent(deviceId, EplusProto.Module.EventManager, mask, eplusRequest, 60, SpeedTest.DownloadTestData.PARSER, 60);
            LogUtil.log("WifiServiceManager - runRealTimeDownloadTest: SpeedTest success");
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return downloadResult;
    }

    /**
     * Same flow as runRealTimeDownloadTest with a different event info value and mask; it logs
     * only on failure.
     */
    public SpeedTest.UploadTestData runRealTimeUploadTest(String deviceId) {

        SpeedTest.UploadTestData uplodResult = null;
        try {
            LogUtil.log("WifiServiceManager: runRealTimeUploadTest");

            // Differs from the download trigger only in the event info value, 24 instead of 16.
            EplusProto.EventData eventData = EplusProto.EventData.newBuilder().setModuleId(2).setEventId(0)
                .setEventInfo(24).setTimestamp((int) (System.currentTimeMillis())).build();

            Message dd = EventManager.TriggerEventRequest.newBuilder().setEvent(eventData).build();

            // Unlike the download mask, event info is left unset here and the event ID is 3.
            EplusProto.EventMask mask = EplusProto.EventMask.newBuilder().setModuleId(60).setEventId(3).build();

            EplusProto.EplusRequest eplusRequest = EplusProto.EplusRequest.newBuilder(EplusProto.EplusRequest.newBuilder().setModuleId(1).setActionId(0).buildPartial()).setRequestBlob(dd.toByteString())
                .build();

            uplodResult = client.sendRequestAndWaitForEvent(deviceId, EplusProto.Module.EventManager, mask, eplusRequest, 60, SpeedTest.UploadTestData.PARSER, 60);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return uplodResult;
    }

    /**
     * Sends the trigger event, logs any error, and otherwise waits for a matching event and logs
     * it; nothing is returned.
     */
    public void triggerLatencyTestTriggerAndWait(String deviceId) {
        try {
            LogUtil.log("WifiServiceManager: triggerLatencyTestTriggerAndWait");

            EplusProto.EventData eventData = EplusProto.EventData.newBuilder().setModuleId(2).setEventId(0)
                .setEventInfo(17).setTimestamp((int) (System.currentTimeMillis())).build();

            EventManager.TriggerEventRequest request = EventManager.TriggerEventRequest.newBuilder().setEvent(eventData).build();

            // A plain EventManager request with action 0; the reply is checked for errors before
            // waiting.
            EplusProto.EplusDeviceMessage generalResponse = client.sendRequest(deviceId, EplusProto.Module.EventManager, 0, request);

            // The message-level error is checked first, then the error of the first response; a
            // null reply does not count as an error and falls through to the waiting branch.
            if (generalResponse != null && (generalResponse.hasError() || generalResponse.getResponses(0).hasResponseError())) {
                // we have error
                if (generalResponse.hasError()) {
                    LogUtil.log(TAG + "Error in response: " + generalResponse.getError().name());
                } else {
                    LogUtil.log(TAG + "Error in response: " + generalResponse.getResponses(0).getResponseError().name());
                }

            } else {

                // This mask differs from the download mask only in event info, 1 instead of 0.
                EplusProto.EventMask mask = EplusProto.EventMask.newBuilder().setModuleId(60).setEventId(0).setEventInfo(1).build();

                // Passes null for both the module and the request, so this call only waits for the
                // event; the result is parsed as download test data and written to the log.
                SpeedTest.DownloadTestData downloadResult = client.sendRequestAndWaitForEvent(deviceId, null, mask, null, 60, SpeedTest.DownloadTestData.PARSER, 60);
                LogUtil.log(TAG + "Latency test: " + downloadResult);
            }

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
    }

    /**
     * Sends the same trigger as triggerLatencyTestTriggerAndWait and only logs errors, without
     * waiting for any result.
     */
    public void triggerLatencyTestTrigger(String deviceId) {
        try {
            LogUtil.log("WifiServiceManager: triggerLatencyTestTrigger");

            EplusProto.EventData eventData = EplusProto.EventData.newBuilder().setModuleId(2).setEventId(0)
                .setEventInfo(17).setTimestamp((int) (System.currentTimeMillis())).build();
            EventManager.TriggerEventRequest request = EventManager.TriggerEventRequest.newBuilder().setEvent(eventData).build();

            // The reply is inspected only for error logging; it is neither returned nor waited on.
            EplusProto.EplusDeviceMessage generalResponse = client.sendRequest(deviceId, EplusProto.Module.EventManager, 0, request);

            if (generalResponse != null && (generalResponse.hasError() || generalResponse.getResponses(0).hasResponseError())) {
                // we have error
                if (generalResponse.hasError()) {
                    LogUtil.log(TAG + "Error in response: " + generalResponse.getError().name());
                } else {
                    LogUtil.log(TAG + "Error in response: " + generalResponse.getResponses(0).getResponseError().name());
                }

            }

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
    }

    /**
     * @param deviceId
     * @param url download server URL, null for the default server
     * @param timeout
     * @return null on failure
     */
    public SpeedTest.DownloadTestData runDownloadTest(String deviceId, String url, int timeout) {
        SpeedTest.DownloadTestData downloadResult = null;
        try {
            LogUtil.log("WifiServiceManager: runDownloadTest");

            SpeedTest.StartDownloadTestRequest.Builder builder = SpeedTest.StartDownloadTestRequest.newBuilder();
            // A custom URL also sets the server flag; with a null URL neither field is set and the
            // agent's defaults apply.
            if (null != url) {
                builder.setUrl(url);
                builder.setCcServer(true);
            }

            SpeedTest.StartDownloadTestRequest request = builder.setTimeout(timeout).build();
            int deviceTimeout = 60;
            // The wait is at least 60 seconds and grows to the test timeout plus 10 above 50:
            // timeout 30 or 50 gives 60, 51 gives 61, 120 gives 130.
            if (timeout > 50) {
                // extend timeout
                deviceTimeout = 10 + timeout;
            }

            // Waits for event 0 of the SpeedTest module, with the same extended value used for
            // both time arguments.
            downloadResult = client.sendRequestAndWait(deviceId, EplusProto.Module.SpeedTest, SpeedTest.Action.StartDownloadTest_VALUE, 0, request, deviceTimeout,
                SpeedTest.DownloadTestData.PARSER, deviceTimeout);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return downloadResult;
    }

    /**
     * Returns only the data part of the last stored download test, or null if the request failed.
     */
    public SpeedTest.DownloadTestData getCachedDownloadTest(String deviceId) {
        SpeedTest.DownloadTestData downloadResult = null;

        SpeedTest.GetLastDownloadTestResponse response = getCachedDownloadTestResponse(deviceId);
        // If the response has no data field, protobuf's getter returns the default instance rather
        // than null.
        if (response != null) {
            SpeedTest.DownloadTestData data = response.getData();
            downloadResult = data;
        }

        return downloadResult;
    }

    /**
     * Reads the agent's stored result of the last download test without running a new one.
     */
    public SpeedTest.GetLastDownloadTestResponse getCachedDownloadTestResponse(String deviceId) {
        SpeedTest.GetLastDownloadTestResponse downloadResult = null;
        try {
            LogUtil.log("WifiServiceManager: getCachedDownloadTestResponse");
            EplusProto.EplusDeviceMessage generalResponse = client.sendRequest(deviceId, EplusProto.Module.SpeedTest, SpeedTest.Action.GetLastDownloadTest_VALUE, null);
            // The first response is parsed directly; only an IOException is caught and turns into
            // null.
            downloadResult = SpeedTest.GetLastDownloadTestResponse.parseFrom(generalResponse.getResponses(0).getResponseBlob());

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return downloadResult;
    }

    /**
     * Upload counterpart of getCachedDownloadTest, returning only the data part or null.
     */
    public SpeedTest.UploadTestData getCachedUploadTest(String deviceId) {
        SpeedTest.UploadTestData uplodResult = null;

        SpeedTest.GetLastUploadTestResponse response = getCachedUploadTestResponse(deviceId);
        if (response != null) {
            SpeedTest.UploadTestData data = response.getData();
            uplodResult = data;
        }

        return uplodResult;
    }

    /**
     * Reads the stored result of the last upload test; like the download variant, only an
     * IOException leads to null.
     */
    public SpeedTest.GetLastUploadTestResponse getCachedUploadTestResponse(String deviceId) {
        SpeedTest.GetLastUploadTestResponse uplodResult = null;

        try {
            LogUtil.log("WifiServiceManager: getCachedUploadTestResponse");
            EplusProto.EplusDeviceMessage generalResponse = client.sendRequest(deviceId, EplusProto.Module.SpeedTest, SpeedTest.Action.GetLastUploadTest_VALUE, null);
            uplodResult = SpeedTest.GetLastUploadTestResponse.parseFrom(generalResponse.getResponses(0).getResponseBlob());

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return uplodResult;
    }

    /**
     * @param deviceId
     * @param url upload server URL, null for the default server
     * @param timeout
     * @return null on failure
     */
    public SpeedTest.UploadTestData runUploadTest(String deviceId, String url, int timeout) {
        SpeedTest.UploadTestData uplodResult = null;
        try {
            LogUtil.log("WifiServiceManager: runUploadTest");

            SpeedTest.StartUploadTestRequest.Builder builder = SpeedTest.StartUploadTestRequest.newBuilder();
            // Same URL handling as runDownloadTest: a URL sets both the URL and the server flag.
            if (null != url) {
                builder.setUrl(url);
                builder.setCcServer(true);
            }

            SpeedTest.StartUploadTestRequest request = builder.setTimeout(timeout).build();
            // Same wait rule as runDownloadTest: 60 seconds, or the test timeout plus 10 above 50.
            int deviceTimeout = 60;
            if (timeout > 50) {
                // extend timeout
                deviceTimeout = 10 + timeout;
            }

            // Waits for event 3 of the SpeedTest module, where the download test waits for event
            // 0.
            uplodResult = client.sendRequestAndWait(deviceId, EplusProto.Module.SpeedTest, SpeedTest.Action.StartUploadTest_VALUE, 3,
                request, deviceTimeout, SpeedTest.UploadTestData.PARSER, deviceTimeout);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }

        return uplodResult;
    }

    /**
     * Runs the whole getRouterInfo sequence, several requests including waits, just to read the
     * software version.
     */
    public String getAgentVersion() {
        RouterInfo info = getRouterInfo();
        if (info != null) {
            return info.getCurrentSoftwareVersion();
        }
        return null;
    }

    /**
     * @param deviceId
     * @param macAddress
     * @param timeoutSec time to wait for the driver restart event, e.g. 60sec
     * @return
     */
    public RestartWiFiDriverResult restartWiFiDriver(String deviceId, String macAddress, int timeoutSec) {
        // The check is done against the LAN manager's view of the station before and after the
        // driver restart.
        LogUtil.log("WifiServiceManager: restartWiFiDriver");
        RestartWiFiDriverResult result = new RestartWiFiDriverResult();
        LanManager.Device device = getDeviceFromLanManager(deviceId, macAddress);
        // A missing device, a device without a link or a disassociated one ends the call before
        // any restart; Ethernet links pass this check.
        if (device == null || !device.hasLink() || device.getLink() == LanManager.Link.Disassociated) {
            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
            return result;
        }

        result.setOriginalDeviceInfo(device);

        // Requests a real-time RestartDriver disruptive action with an empty restart request.
        WifiManager.StartDisruptiveActionRequest request = WifiManager.StartDisruptiveActionRequest.newBuilder().setRealTime(true).setAction(WifiManager.DisruptiveAction.RestartDriver)
            .setRestartDriver(WifiManager.RestartDriverRequest.newBuilder().build()).build();
        try {
            // Waits for event 7 of the WifiManager module, with no event info set.
            EplusProto.EventMask mask = EplusProto.EventMask.newBuilder().setModuleId(EplusProto.Module.WifiManager.getNumber()).setEventId(7).build();

            // timeoutSec is the last argument; if no restart data arrives the result simply has
            // none, and the station check below still runs.
            WifiManager.DriverRestartData resultLog = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.StartDisruptiveAction.getNumber(), mask, request, 1,
                WifiManager.DriverRestartData.PARSER, timeoutSec);

            if (null != resultLog) {
                result.setDriverRestartData(resultLog);
            }

            // Re-reads the station after the restart to see whether and where it came back.
            LanManager.Device currentDevice = getDeviceFromLanManager(deviceId, macAddress);
            if (null == currentDevice || !currentDevice.hasLink() || currentDevice.getLink() == LanManager.Link.Disassociated) {
                result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK);
                return result;
            }

            result.setCurrentDeviceInfo(currentDevice);
            // Comparing the link before and after tells a return to the same band from a return to
            // a different band.
            if (currentDevice.getLink() == device.getLink()) {
                result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.SUCCESS);
            } else {
                result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
            }
        } catch (ActionInternalException e) {
            LogUtil.log(e);
            // An ActionInternalException from the wait maps to this status; an IOException below
            // leaves the status at its initial value.
            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.ANOTHER_ACTION_IN_PROGRESS);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return result;
    }

    /**
     * @param deviceId
     * @param macAddress
     * @param timeoutSec number of checks and seconds to wait before each check
     * @return
     */
    public ReEstablishLinkResult reEstablishLink(String deviceId, String macAddress, int timeoutSec) {
        LogUtil.log("WifiServiceManager: reEstablishLink");
        ReEstablishLinkResult result = new ReEstablishLinkResult();
        LanManager.Device device = getDeviceFromLanManager(deviceId, macAddress);
        // Unlike restartWiFiDriver, Ethernet links are rejected too, because deauthentication
        // applies only to wireless stations.
        if (device == null || !device.hasLink() || device.getLink() == LanManager.Link.Disassociated || device.getLink() == LanManager.Link.Ethernet) {
            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
            return result;
        }

        result.setOriginalDeviceInfo(device);

        // Requests a real-time deauthentication of this station's MAC.
        WifiManager.StartDisruptiveActionRequest request = WifiManager.StartDisruptiveActionRequest.newBuilder().setRealTime(true).setAction(WifiManager.DisruptiveAction.DeauthenticateStation)
            .setDeauthenticateStation(WifiManager.DeauthenticateStationRequest.newBuilder().setMac(macAddress).build()).build();
        try {
            // Waits for event 1 with event info 4 of the WifiManager module.
            EplusProto.EventMask mask = EplusProto.EventMask.newBuilder().setModuleId(EplusProto.Module.WifiManager.getNumber()).setEventId(1)
                .setEventInfo(4).build();

            // If this returns null, the polling below is skipped and the status stays at its
            // initial value.
            WifiManager.StationConnectivityData resultLog = client.sendRequestAndWait(deviceId, EplusProto.Module.WifiManager, WifiManager.Action.StartDisruptiveAction.getNumber(), mask, request,
                1, WifiManager.StationConnectivityData.PARSER, 5);

            if (null != resultLog) {
                result.setConnectivityData(resultLog);

                // Polls the station until it is back or attempts run out; with timeoutSec 5 that
                // is up to 5 checks, each after 5 s, so at most 25 s of sleeping.
                int attempt = 0;
                // A do-while, so even timeoutSec 0 gives one immediate check.
                do {
                    try {
                        // wait timeoutSec seconds before each check
                        Thread.sleep(timeoutSec * 1000);
                    } catch (InterruptedException e) {
                        LogUtil.log(TAG + e);
                    }

                    // check device
                    LanManager.Device currentDevice = getDeviceFromLanManager(deviceId, macAddress);
                    // Sets NOT_CONNECT_BACK, which is the only status that keeps the loop going.
                    if (null == currentDevice || !currentDevice.hasLink() || currentDevice.getLink() == LanManager.Link.Disassociated) {
                        result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK);
                    } else {
                        result.setCurrentDeviceInfo(currentDevice);
                        // Once back, comparing links decides between SUCCESS and
                        // CONNECT_BACK_TO_DIFFERENT_BAND, and either one ends the loop.
                        if (currentDevice.getLink() == device.getLink()) {
                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                        } else {
                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
                        }
                    }
                } while (++attempt < timeoutSec
                    && result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK);
            }
        } catch (ActionInternalException e) {
            LogUtil.log(e);
            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.ANOTHER_ACTION_IN_PROGRESS);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return result;
    }

    /**
     * @param macAddress
     * @return
     */
    public ReEstablishLinkResult reEstablishLink(String macAddress) {
        // Uses the cached device ID and 5 for the wait and the number of checks, up to 25 s of
        // polling after the deauthentication.
        return reEstablishLink(lastSeenWiFiDeviceID, macAddress, 5);
    }

    /**
     * @param macAddress blocked device address
     */
    public void unblockWifiStation(String macAddress) {
        // Discards the error code that the deviceId overload returns.
        unblockWifiStation(lastSeenWiFiDeviceID, macAddress);
    }

    /**
     * @param macAddress blocked device address
     * @param originMac request originator MAC address(null means that there is no blocker station)
     */
    public void blockWifiStation(String macAddress, String originMac) {
        // Uses the cached device ID and drops the returned error code.
        blockWifiStation(lastSeenWiFiDeviceID, macAddress, originMac);
    }

    /**
     * @return true if consent is present
     */
    public boolean isDataCollectionConsentPresent() {
        boolean result = false;

        EplusProto.EplusDeviceMessage generalResponse;
        try {
            LogUtil.log("WifiServiceManager: isDataCollectionConsentPresent");
            // Sends the timer-configuration request without a device ID; a null reply or an
            // IOException leaves the result false.
            generalResponse = client.sendRequest(null, EplusProto.Module.TimerManager, TimerManager.Action.GetTimersConfiguration_VALUE, null, 5);

            if (generalResponse != null) {
                TimerManager.GetTimersConfigurationResponse resp = TimerManager.GetTimersConfigurationResponse.parseFrom(generalResponse.getResponses(0).getResponseBlob());
                // True only if some configured timer has the WifiDataUpload ID.
                result = isTimerExpiredInfoWifiDataUpload(resp);
            }

        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return result;
    }

    /**
     * @return true if the credentials are accepted by the agent, always true for agents older than 2.3
     */
    public boolean isAdminCredentialCorrect(String user, String passw) {
        // Calls getRouterInfo through getAgentVersion, so the check costs several extra requests.
        String agentVersion = getAgentVersion();
        // Starts as true, so a missing version or one below 2.3 accepts any credentials without
        // contacting the agent.
        boolean result = true;

        // only agents from version 2.3 on are asked to check the credentials
        if (agentVersion != null && isVersionAtLeast(agentVersion, 2, 3)) {
            result = false;
            try {
                LogUtil.log("WifiServiceManager: isAdminCredentialCorrect");
                SystemManager.CheckAdminCredentialsRequest request = SystemManager.CheckAdminCredentialsRequest.newBuilder().setUser(user).setPassword(passw).build();

                // SystemManager action 15 is sent to the cached device ID rather than to a given
                // one.
                EplusProto.EplusDeviceMessage generalResponse = client.sendRequest(lastSeenWiFiDeviceID, EplusProto.Module.SystemManager, 15, request);

                if (generalResponse != null) {
                    SystemManager.CheckAdminCredentialsResponse resp = SystemManager.CheckAdminCredentialsResponse.parseFrom(generalResponse.getResponses(0).getResponseBlob());
                    // Only an access value with number 0 counts as accepted; any other value or a
                    // failed request gives false.
                    int access = resp.getAdminAccess().getNumber();

                    if (access == 0) {
                        result = true;
                    }

                }
            } catch (IOException e) {
                LogUtil.log(TAG + e);
            }
        }
        return result;
    }

    /**
     * Compares only the first two numeric parts of a dotted version string against major.minor.
     */
    private static boolean isVersionAtLeast(String version, int major, int minor) {
        // "2.3.1" splits into "2", "3" and "1"; only the first two are used, and a missing minor
        // part stays 0, so "3" reads as 3.0.
        String[] parts = version.trim().split("\\.");
        long[] nums = new long[2];
        for (int i = 0; i < 2 && i < parts.length; i++) {
            // Takes the first run of digits in each part after skipping any non-digits, so "v2"
            // gives "2", "3rc1" gives "3" and "beta" gives an empty string.
            String digits = parts[i].replaceAll("^\\D*(\\d*).*$", "$1");
            try {
                // An empty digit run counts as 0.
                nums[i] = digits.isEmpty() ? 0 : Long.parseLong(digits);
            } catch (NumberFormatException e) {
                // Only an overflowing digit run reaches here, and it counts as the largest
                // possible number, so the version passes the check.
                nums[i] = Long.MAX_VALUE;
            }
        }
        // A different major decides by itself; an equal major compares the minor. "2.10" passes
        // 2.3 because 10 is at least 3, "1.9" fails and "3.0" passes.
        return nums[0] != major ? nums[0] > major : nums[1] >= minor;
    }

    /**
     * @param response
     * @return true if the data collection consent timer is in the actual config.
     */
    private boolean isTimerExpiredInfoWifiDataUpload(TimerManager.GetTimersConfigurationResponse response) {

        boolean result = false;
        int nTimer = response.getTimersCount();
        int i = 0;

        // Scans timers in order and stops at the first WifiDataUpload match; an empty timer list
        // gives false.
        while (i < nTimer && !result) {
            TimerManager.TimerExpiredInfo expEvent = response.getTimers(i).getTimerId();
            if (expEvent == TimerManager.TimerExpiredInfo.WifiDataUpload) {
                result = true;
            }
            i++;
        }

        return result;
    }

    /**
     * @param deviceId
     * @param maxAttempt number of attempts, at least 1
     * @param awaitingTimeout wait between attempts in ms, at least 500
     * @return Ready, NotIdentified, NotAllowed or Unknown on error
     */
    public WaitingForAgentToBeReadyResult waitForAgentToBeReady(String deviceId, int maxAttempt, int awaitingTimeout) {

        WaitingForAgentToBeReadyResult status;
        int attempt = maxAttempt;
        // Clamps the wait between attempts to at least 500 ms, so 200 becomes 500 while 800 stays
        // 800.
        awaitingTimeout = (awaitingTimeout > 500) ? awaitingTimeout : 500;
        // Zero or negative attempt counts still give one request.
        if (attempt <= 0) {
            attempt = 1;
        }

        final long startTime = System.nanoTime();
        boolean getSystemInformationResponse;
        do {
            LogUtil.log(TAG + "Waiting for agent to be ready ...");

            EplusProto.EplusDeviceMessage systemInfo = null;
            try {
                // Each attempt sends a fresh system-information request to the given device.
                systemInfo = client.sendRequest(deviceId, EplusProto.Module.SystemManager, SystemManager.Action.GetSystemInformation_VALUE, null, 10);

                // A ClientNotAllowed reply stops at once without retrying.
                if (systemInfo.getError() == EplusProto.EplusDeviceMessageError.ClientNotAllowed) {

                    status = WaitingForAgentToBeReadyResult.NotAllowed;
                    break;
                }
                SystemManager.GetSystemInformationResponse resp = SystemManager.GetSystemInformationResponse.parseFrom(systemInfo.getResponses(0).getResponseBlob());
                // Ready needs all required fields set (protobuf isInitialized), boot-up data
                // present and a non-zero current profile ID; anything else counts as
                // NotIdentified.
                status = resp != null && resp.isInitialized() && resp.hasBootUpData() && resp.getBootUpData().getCurrentProfileId() != 0
                    ? WaitingForAgentToBeReadyResult.Ready : WaitingForAgentToBeReadyResult.NotIdentified;
            } catch (Throwable e) {
                LogUtil.log(TAG + e);

                // Any Throwable raised in this attempt, such as a parse failure, counts as Unknown
                // and can be retried.
                status = WaitingForAgentToBeReadyResult.Unknown;
            }
            // Only Unknown and NotIdentified are retried; Ready and NotAllowed end the loop.
            getSystemInformationResponse = status == WaitingForAgentToBeReadyResult.Unknown | status == WaitingForAgentToBeReadyResult.NotIdentified;
            // The non-short-circuit & makes the decrement happen every time; with maxAttempt 3 and
            // no success that is three requests and two sleeps.
            if (--attempt > 0 & getSystemInformationResponse) {
                LogUtil.log(TAG + "Retrying ...");

                try {

                    // An interruption of this sleep is ignored and the next attempt starts early.
                    Thread.sleep(awaitingTimeout); /** Wait until agent is ready **/
                } catch (InterruptedException e) {
                }
            } else {
                // No attempts left or no retry needed, so the loop ends with the last status.
                getSystemInformationResponse = false;
            }

        } while (getSystemInformationResponse);

        final long estimatedTime = System.nanoTime() - startTime;
        // Elapsed time covers all attempts and sleeps, converted to whole milliseconds for the
        // log.
        final long elapsedTimeMS = TimeUnit.NANOSECONDS.toMillis(estimatedTime);

        if (status == WaitingForAgentToBeReadyResult.Ready) {
            LogUtil.log(TAG + "Agent is ready to be used. Elapsed time was |" + elapsedTimeMS + "| ms.");
        } else {
            LogUtil.log(TAG + "Agent is not ready to be used or agent is not allowing the client. Waiting result is " + status + ". Elapsed time was |" + elapsedTimeMS + "| ms.");
        }
        return status;
    }

    /**
     * Outcomes of waitForAgentToBeReady: Ready when fully identified, NotIdentified when system
     * information lacks required data, boot-up data or a profile ID, NotAllowed on a
     * ClientNotAllowed reply, and Unknown when the attempt threw.
     */
    public enum WaitingForAgentToBeReadyResult {
        Unknown,
        Ready,
        NotIdentified,
        NotAllowed
    }

}
