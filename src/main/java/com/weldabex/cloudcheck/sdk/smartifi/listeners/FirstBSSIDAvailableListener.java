/*
 * Declares a SmartifiListener callback whose onBSSIDList receives one SSDPInfo object rather than
 * a list.
 */
package com.weldabex.cloudcheck.sdk.smartifi.listeners;

import com.weldabex.cloudcheck.sdk.smartifi.SmartifiListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.SSDPInfo;

public interface FirstBSSIDAvailableListener extends SmartifiListener {

	void onBSSIDList(SSDPInfo bssidList);

}
