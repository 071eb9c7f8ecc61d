/*
 * Collects a router's identity, versions, memory figures, uptime and wireless interface list into
 * one mutable value. Most setters store their argument as given. setOperationalData also copies
 * uptime and memory counters out of the protobuf data, and setInterfaces builds a map of
 * per-interface details. Fields left unset keep their defaults of null, 0 or -1.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.WifiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterInfo {
	private String wifiDeviceId;

	private String modelName = null;

	private String wifiDriverVersion = null;

	private String routerMode = null;

	/**
	 * Written only from operational data that carries an uptime; stays 0 otherwise.
	 */
	private int uptimeInSeconds = 0;

	private String cpeFirmwareVersion = null;

	private String lanMacAddress = null;

	/**
	 * Kept as received, alongside the uptime and memory values extracted from it.
	 */
	private WifiManager.OperationalCollectionData operationalData = null;
	private List<WifiManager.ProfileInterface> interfaces = null;

	/**
	 * Null until setInterfaces receives a non-null list, then rebuilt from that list in full.
	 */
	private Map<String, InterfaceInfo> ssidMap;

	/**
	 * The three memory fields use -1 for a figure never reported; they have no setters, so
	 * setOperationalData is their only source.
	 */
	private int routerFreeMemory = -1;
	private int agentCurrentMemoryUsage = -1;
	private int agentMaximumMemoryUsage = -1;

	private int configurationVersion = -1;

	private String timeZone = null;

	private String cpeBuild = null;

	private int hardwareVersion = -1;

	private String currentSoftwareVersion = null;

	private String serverHost = null;

	private int serverPort = -1;

	public int getAgentCurrentMemoryUsage() {
		return agentCurrentMemoryUsage;
	}

	public int getAgentMaximumMemoryUsage() {
		return agentMaximumMemoryUsage;
	}

	public int getConfigurationVersion() {
		return configurationVersion;
	}

	public String getCpeBuild() {
		return cpeBuild;
	}

	public String getCpeFirmwareVersion() {
		return cpeFirmwareVersion;
	}

	public String getCurrentSoftwareVersion() {
		return currentSoftwareVersion;
	}

	public int getHardwareVersion() {
		return hardwareVersion;
	}

	public List<WifiManager.ProfileInterface> getInterfaces() {
		return interfaces;
	}

	public String getLanMacAddress() {
		return lanMacAddress;
	}

	public String getModelName() {
		return modelName;
	}

	public WifiManager.OperationalCollectionData getOperationalData() {
		return operationalData;
	}

	public int getRouterFreeMemory() {
		return routerFreeMemory;
	}

	public String getRouterMode() {
		return routerMode;
	}

	public String getServerHost() {
		return serverHost;
	}

	public int getServerPort() {
		return serverPort;
	}

	public Map<String, InterfaceInfo> getSsidMap() {
		return ssidMap;
	}

	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * The stored value is an int that is only widened here, so it cannot exceed Integer.MAX_VALUE
	 * seconds.
	 */
	public long getUptimeInSeconds() {
		return uptimeInSeconds;
	}

	public String getWifiDeviceId() {
		return wifiDeviceId;
	}

	public String getWifiDriverVersion() {
		return wifiDriverVersion;
	}

	public void setConfigurationVersion(int configurationVersion) {
		this.configurationVersion = configurationVersion;
	}

	public void setCpeBuild(String cpeBuild) {
		this.cpeBuild = cpeBuild;
	}

	public void setCpeFirmwareVersion(String cpeFirmwareVersion) {
		this.cpeFirmwareVersion = cpeFirmwareVersion;
	}

	public void setCurrentSoftwareVersion(String currentSoftwareVersion) {
		this.currentSoftwareVersion = currentSoftwareVersion;
	}

	public void setHardwareVersion(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	/**
	 * Each non-null call replaces the map with a new one, while a null list clears interfaces but
	 * leaves the previous ssidMap in place.
	 */
	public void setInterfaces(List<WifiManager.ProfileInterface> interfaces) {
		this.interfaces = interfaces;
		if (interfaces != null) {
			this.ssidMap = new HashMap<String, InterfaceInfo>();
			for (WifiManager.ProfileInterface profileIf : interfaces) {
				// Only fields the message carries are copied; security, country code and mode are
				// stored as their toString text and the BSSID as raw bytes.
				InterfaceInfo ssidInfo = new InterfaceInfo(profileIf.getInterface().name());
				if (profileIf.hasSsid()) {
					ssidInfo.setSsid(profileIf.getSsid());
				}
				if (profileIf.hasBssid()) {
					ssidInfo.setBssid(profileIf.getBssid().toByteArray());
				}
				if (profileIf.hasSecurity()) {
					ssidInfo.setSecurity(profileIf.getSecurity().toString());
				}
				if (profileIf.hasCountryCode()) {
					ssidInfo.setCountryCode(profileIf.getCountryCode().toString());
				}
				if (profileIf.hasMode()) {
					ssidInfo.setOperationMode(profileIf.getMode().toString());
				}
				// Entries whose getName values match share one key, so the later interface in the
				// list replaces the earlier one.
				this.ssidMap.put(ssidInfo.getName(), ssidInfo);
			}
		}
	}

	public void setLanMacAddress(String lanMacAddress) {
		this.lanMacAddress = lanMacAddress;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * Counters are overwritten only when present, so a message without free memory leaves
	 * routerFreeMemory at -1 or at an earlier call's figure; a null argument changes only the
	 * stored reference.
	 */
	public void setOperationalData(WifiManager.OperationalCollectionData operationalData) {
		this.operationalData = operationalData;

		if (operationalData != null) {
			if (operationalData.hasUptime()) {
				this.uptimeInSeconds = operationalData.getUptime();
			}
			if (operationalData.hasMemory()) {
				WifiManager.Memory mem = operationalData.getMemory();
				if (mem != null) {
					if (mem.hasFree()) {
						this.routerFreeMemory = mem.getFree();
					}
					if (mem.hasAgentCurrent()) {
						this.agentCurrentMemoryUsage = mem.getAgentCurrent();
					}
					if (mem.hasAgentMaximum()) {
						this.agentMaximumMemoryUsage = mem.getAgentMaximum();
					}
				}
			}
		}
	}

	public void setRouterMode(String routerMode) {
		this.routerMode = routerMode;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setWifiDeviceId(String wifiDeviceId) {
		this.wifiDeviceId = wifiDeviceId;
	}

	public void setWifiDriverVersion(String wifiDriverVersion) {
		this.wifiDriverVersion = wifiDriverVersion;
	}

	@Override
	public String toString() {
		return "RouterInfo [wifiDeviceId=" + wifiDeviceId + ", modelName=" + modelName + ", routerMode=" + routerMode
				+ ", uptimeInSeconds=" + uptimeInSeconds + ", cpeFirmwareVersion=" + cpeFirmwareVersion
				+ ", lanMacAddress=" + lanMacAddress + ", operationalData=" + operationalData + ", interfaces="
				+ interfaces + ", ssidMap=" + ssidMap + ", routerFreeMemory=" + routerFreeMemory
				+ ", agentCurrentMemoryUsage=" + agentCurrentMemoryUsage + ", agentMaximumMemoryUsage="
				+ agentMaximumMemoryUsage + ", configurationVersion=" + configurationVersion + ", timeZone=" + timeZone
				+ ", cpeBuild=" + cpeBuild + ", hardwareVersion=" + hardwareVersion + ", currentSoftwareVersion="
				+ currentSoftwareVersion + ", serverHost=" + serverHost + ", serverPort=" + serverPort + "]";
	}

}
