package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

import com.weldabex.expresse.plus.protocol.WifiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable holder filled through setters. Every field starts as null, 0 or an empty map.
 */
public class WifiDeviceSystemInfo {

    private String mMacAddress;
    private String mModel;
    /**
     * Keyed by band name. isTriBand looks for the exact key "Band5G_2".
     */
    private Map<String, String> mConnectionBandToSsid = new HashMap<>(2);
    private String mRouterId;
    private long mUptime;
    private String mMode;
    private String mCPEFirmwareVersion;
    private String mCurrentAgentVersion;
    private String mServerHost;
    private int mServerPort;
    private Map<String, WifiManager.ProfileInterface> mInterfacesProfiles = new HashMap<>();

    /**
     * Maps a connection band to its SSID.
     *
     * @param connectionBand the connection band
     * @param ssid           the ssid
     */
    public void addConnectionBandToSsid(String connectionBand, String ssid) {
        // A repeated band replaces its earlier SSID.
        mConnectionBandToSsid.put(connectionBand, ssid);
    }

    public void addInterfaceProfile(String interfaceName, WifiManager.ProfileInterface profile) {
        // A repeated interface name replaces the earlier profile. toString lists profiles in
        // HashMap iteration order, which is not fixed.
        mInterfacesProfiles.put(interfaceName, profile);
    }

    /**
     * Gets the CPE firmware version.
     *
     * @return the CPE firmware version
     */
    public String getCPEFirmwareVersion() {
        return mCPEFirmwareVersion;
    }

    /**
     * Gets the current agent version.
     *
     * @return mCurrentAgentVersion
     */
    public String getCurrentAgentVersion() {
        return mCurrentAgentVersion;
    }

    /**
     * Gets the mac address.
     *
     * @return the mac address
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * Gets the model.
     *
     * @return the model
     */
    public String getModel() {
        return mModel;
    }

    /**
     * Gets the profile interface from the map.
     *
     * @param key the key
     * @return the value
     */
    public WifiManager.ProfileInterface getProfileInterface(String key) {
        if (mInterfacesProfiles != null) {
            return mInterfacesProfiles.get(key);
        }
        return null;
    }

    /**
     * Gets the routerId.
     *
     * @return mRouterId
     */
    public String getRouterId() {
        return mRouterId;
    }

    /**
     * Gets the server host.
     *
     * @return mServerHost
     */
    public String getServerHost() {
        return mServerHost;
    }

    /**
     * Gets the server port.
     *
     * @return mServerPort
     */
    public int getServerPort() {
        return mServerPort;
    }

    /**
     * Gets the SSID for the given connection band.
     *
     * @return the SSID, or null if none is mapped
     */
    public String getSsidForConnectionBand(String connectionBand) {
        if (mConnectionBandToSsid != null) {
            return mConnectionBandToSsid.get(connectionBand);
        } else {
            return null;
        }
    }

    /**
     * Gets the UpTime.
     *
     * @return UpTime
     */
    public long getUptime() {
        return mUptime;
    }

    /**
     * Sets the CPE firmware version.
     *
     * @param firmwareVersion the new CPE firmware version
     */
    public void setCPEFirmwareVersion(String firmwareVersion) {
        mCPEFirmwareVersion = firmwareVersion;
    }

    /**
     * Sets the agent version.
     *
     * @param agentVersion the new agent version
     */
    public void setCurrentSoftwareVersion(String agentVersion) {
        mCurrentAgentVersion = agentVersion;
    }

    /**
     * Sets the mac address.
     *
     * @param macAddress the new mac address
     */
    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    /**
     * Sets the mode.
     *
     * @param mode the new mode
     */
    public void setMode(String mode) {
        mMode = mode;
    }

    /**
     * Sets the route id.
     *
     * @param routeId the new route id
     */
    public void setRouterId(String routeId) {
        mRouterId = routeId;
    }

    /**
     * Sets the server host.
     *
     * @param serverHost the new server host
     */
    public void setServerHost(String serverHost) {
        mServerHost = serverHost;
    }

    /**
     * Sets the server port.
     *
     * @param serverPort the new server port
     */
    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
    }

    /**
     * Sets the model.
     *
     * @param model the new model
     */
    public void setModel(String model) {
        mModel = model;
    }

    /**
     * Sets the uptime.
     *
     * @param uptime the new uptime
     */
    public void setUptime(long uptime) {
        mUptime = uptime;
    }

    /**
     * Gets the mode.
     *
     * @return the mode
     */
    public String getmMode() {
        return mMode;
    }

    /**
     * Returns true if an SSID is mapped to the second 5 GHz band.
     */
    public boolean isTriBand() {
        // Tri-band is inferred solely from a non-null SSID under "Band5G_2", so band names used as
        // keys have to match this text exactly.
        return mConnectionBandToSsid != null &&
                mConnectionBandToSsid.get("Band5G_2") != null;
    }

    /**
     * Builds the profile part of toString, showing each profile's bssid as colon-separated hex.
     */
    private String getInterfacesProfilesAsString() {
        StringBuilder val = new StringBuilder();
        for (WifiManager.ProfileInterface profile : mInterfacesProfiles.values()) {
            String s = profile.toString();
            String prefix = "bssid";
            // fixed offsets of the raw bssid text after the "bssid" key, replaced by its hex form
            int prefixIndex = s.indexOf(prefix);
            // String.replace swaps every occurrence of the cut-out text, not only the one after
            // the key.
            s = s.replace(s.substring(prefixIndex + 8, prefixIndex + 20), byteArrayToHexString(profile.getBssid().toByteArray()));
            val.append(s);
        }
        return val.toString();
    }

    /**
     * For example, {0x0a, (byte) 0xff} gives "0a:ff". Requires at least one byte, because the
     * trailing colon is deleted unconditionally.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops a negative byte from being sign-extended and printing as
            // eight hex digits.
            builder.append(String.format("%02x:", b & 0xff));
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public String toString() {
        // Map and profile text go straight into the output, so it carries SSIDs, bssids, server
        // host and port.
        return "[" +
                "macAddress: " +
                mMacAddress +
                ", Model: " + mModel +
                ", ConnectionBand: " + mConnectionBandToSsid +
                ", RouterId: " + mRouterId +
                ", UpTime: " + mUptime +
                ", Mode: " + mMode +
                ", CPEFirmwareVersion: " + mCPEFirmwareVersion +
                ", CurrentAgentVersion: " + mCurrentAgentVersion +
                ", ServerHost: " + mServerHost +
                ", ServerPort: " + mServerPort +
                ", InterfacesProfiles: " +
                getInterfacesProfilesAsString() + "]";
    }
}
