package com.weldabex.cloudcheck.protobuf;

import java.util.ArrayList;
import java.util.List;

/**
 * A station on the agent's blocked list, with the bands it is blocked on and when it was blocked
 * (ms since the epoch).
 */
public class BlockedDevice {
	private String macAddress;
	private String name;
	private long blockedAt;
	private final List<String> blockedBands = new ArrayList<String>();

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBlockedAt(long blockedAt) {
		this.blockedAt = blockedAt;
	}

	public void addBlockedBand(String band) {
		blockedBands.add(band);
	}
}
