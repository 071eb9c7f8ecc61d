package com.weldabex.cloudcheck.sdk.smartifi.listeners;

import com.weldabex.cloudcheck.sdk.smartifi.SmartifiListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

/**
 * Receives the device system info as a WifiDeviceSystemInfo once it is available.
 */
public interface GetAPInfoListener extends SmartifiListener {

	/** On AP sysinfo ready to be get. */
	void onAPInfo(WifiDeviceSystemInfo apInfo);

}
