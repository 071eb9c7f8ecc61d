/*
 * Holds values under fixed int keys in a ConcurrentHashMap shared by the wifi-device utilities;
 * callers cast what get returns. ConcurrentHashMap rejects null values, so put with a null value
 * throws NullPointerException.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WifiDeviceCache {
	
	/**
	 * Keys are distinct ints 0 to 8; a new key must not reuse one, or two kinds of value would
	 * overwrite each other.
	 */
	public static final int KEY_WIFI_DETECTOR = 0;
	public static final int KEY_WIFI_SERVICE_MAN = 1;
	public static final int KEY_WIFIDEVICE_MAC_ADDRESS = 2;
	public static final int KEY_WIFIDEVICE_ID = 3;
	public static final int KEY_WIFIDEVICE_TYPE = 4;
	public static final int KEY_WIFIDEVICE_MODEL = 5;
	public static final int KEY_WIFIDEVICE_IP = 6;
	public static final int KEY_WIFIDEVICE_SYSTEM_INFO = 7;
	public static final int KEY_WIFIDEVICE_AGENT_VERSION = 8;

	private Map<Integer/* key */, Object/* value */> mCache;

	public WifiDeviceCache() {
		mCache = new ConcurrentHashMap<Integer, Object>();
	}

	/**
	 * After clean, cached lookups such as the model and type miss and get rebuilt by their next
	 * callers.
	 */
	public void clean() {
		mCache.clear();
	}

	public Object get(int key) {
		return mCache.get(key);
	}

	public void put(int key, Object value) {
		mCache.put(key, value);
	}
	
	public void remove(int key){
		mCache.remove(key);
	}
}
