package com.weldabex.cloudcheck.sdk.basictests.speedtest;

/**
 * The kind of network the device is on, as the connectivity receiver reports it.
 */
public enum ConnectionType {
	NONE,
	WIFI,
	CELLULAR_DATA_NETWORK
}
