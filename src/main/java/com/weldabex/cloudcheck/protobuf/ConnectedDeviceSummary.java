/*
 * Holds one station's identity and probing figures, filled field by field through setters. Of its
 * fields, only the MAC address, the connection band and the last presence can be read back.
 */
package com.weldabex.cloudcheck.protobuf;

/**
 * A station the agent's LAN manager knows, with its latest probing figures. The connection band
 * is set only for stations on a Wi-Fi band.
 */
public class ConnectedDeviceSummary {
	private String macAddress;
	private String ipAddress;
	private String name;
	private String connectionBand;
	private int dataAgeInSeconds;
	private int thruPut;
	private int rssi;
	private int rttMs;
	private int noise;
	private boolean sleeping;
	/**
	 * Kept as a long, unlike the int figures above.
	 */
	private long lastPresenceInSeconds;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Tests for null rather than for empty. A station whose band was never set, or was set to
	 * null, reads false, while an empty string counts as a band.
	 */
	public boolean hasConnectionBand() {
		return connectionBand != null;
	}

	public String getConnectionBand() {
		return connectionBand;
	}

	public void setConnectionBand(String connectionBand) {
		this.connectionBand = connectionBand;
	}

	public void setDataAgeInSeconds(int dataAgeInSeconds) {
		this.dataAgeInSeconds = dataAgeInSeconds;
	}

	public void setThruPut(int thruPut) {
		this.thruPut = thruPut;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setRttMs(int rttMs) {
		this.rttMs = rttMs;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
	}

	public long getLastPresenceInSeconds() {
		return lastPresenceInSeconds;
	}

	public void setLastPresenceInSeconds(long lastPresenceInSeconds) {
		this.lastPresenceInSeconds = lastPresenceInSeconds;
	}
}
