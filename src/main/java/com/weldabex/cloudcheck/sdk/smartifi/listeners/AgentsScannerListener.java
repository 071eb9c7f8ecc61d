/*
 * Declares a SmartifiListener callback that hands over a whole ArrayList of SSDPInfo entries in
 * one call.
 */
package com.weldabex.cloudcheck.sdk.smartifi.listeners;

import com.weldabex.cloudcheck.sdk.smartifi.SmartifiListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.SSDPInfo;

import java.util.ArrayList;

public interface AgentsScannerListener extends SmartifiListener {

	void onBSSIDList(ArrayList<SSDPInfo> bssidList);

}
