/*
 * A bean with no logic: each field has a getter and a setter that store and return the value
 * unchanged. Lists and the Location are therefore shared by reference with whoever set them, and
 * no field is checked or worked out from another.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model;

import android.location.Location;

import java.util.List;

/**
 * The result of a broadband checkup as handed to TestResultListener.onFinalResult: the cloud's
 * analysis, the measured speeds (Mbps) and latencies (ms), and the device and network it ran on.
 */
public class FinalResult {

	/**
	 * Stays null until setAnalysis is called; nothing here derives it from the measured values
	 * below.
	 */
	private AnalysisResult analysis;
	/**
	 * Test nodes are kept as plain strings rather than TestNode objects, so a ping time measured
	 * on a node is not carried here.
	 */
	private List<String> testNodes;
	/**
	 * Boxed Long values, kept in whatever order the setter's caller used.
	 */
	private List<Long> broadbandLatencies;
	private String bssid;
	private String ssid;
	private String connectionMode;
	private String deviceId;
	private String deviceType;
	private String deviceOS;
	/**
	 * DNS server addresses as strings, in the order of the list that was set.
	 */
	private List<String> dnsServers;
	/**
	 * The four doubles default to 0.0, so a speed or ping that was never set reads the same as a
	 * measured zero.
	 */
	private double downloadSpeed;
	private double uploadSpeed;
	private double wifiPing;
	private double wifiSpeed;
	/**
	 * An Android Location object, null when none was set.
	 */
	private Location location;
	private String ipAddress;
	private String ispName;

	public AnalysisResult getAnalysis() {
		return analysis;
	}

	public void setAnalysis(AnalysisResult analysis) {
		this.analysis = analysis;
	}

	public List<String> getTestNodes() {
		return testNodes;
	}

	public void setTestNodes(List<String> testNodes) {
		this.testNodes = testNodes;
	}

	public List<Long> getBroadbandLatencies() {
		return broadbandLatencies;
	}

	public void setBroadbandLatencies(List<Long> broadbandLatencies) {
		this.broadbandLatencies = broadbandLatencies;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getConnectionMode() {
		return connectionMode;
	}

	public void setConnectionMode(String connectionMode) {
		this.connectionMode = connectionMode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}

	public List<String> getDnsServers() {
		return dnsServers;
	}

	public void setDnsServers(List<String> dnsServers) {
		this.dnsServers = dnsServers;
	}

	public double getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(double downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public double getUploadSpeed() {
		return uploadSpeed;
	}

	public void setUploadSpeed(double uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

	public double getWifiPing() {
		return wifiPing;
	}

	public void setWifiPing(double wifiPing) {
		this.wifiPing = wifiPing;
	}

	public double getWifiSpeed() {
		return wifiSpeed;
	}

	public void setWifiSpeed(double wifiSpeed) {
		this.wifiSpeed = wifiSpeed;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIspName() {
		return ispName;
	}

	public void setIspName(String ispName) {
		this.ispName = ispName;
	}
}
