package com.weldabex.cloudcheck.sdk.smartifi;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetBSSIDList;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.AgentsScannerListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.SSDPInfo;

/**
 * Utility class for mananging AP list info
 */
public class SmartifiUtils {
    /**
     * Gets the BSSID list.
     */
    public static void getBSSIDList(final AgentsScannerListener listener, Context context){
        // Scan results are delivered to the listener, not returned.
        GetBSSIDList.getBSSIDList(context, listener);
    }

    /**
     * Returns the cached device id and host of the selected AP; empty strings when unknown.
     */
    public static SSDPInfo getSelectedBSSIDInfo(final Context context){
        WifiIpManager wifiIpManager = WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context));
        String deviceId = WifiDeviceManager.getSharedInstance(wifiIpManager).getCachedWifiDeviceId();
        // Null values become empty strings, so the returned SSDPInfo never holds null for the id
        // or the host.
        if(deviceId==null) deviceId = "";
        String deviceHost = WifiDeviceManager.getSharedInstance(wifiIpManager).getWifiIpAddress();
        if(deviceHost==null) deviceHost = "";
        return new SSDPInfo(deviceId, deviceHost);
    }

    /**
     * Resets the stored state and sets the host of the given AP as device IP.
     */
    public static void setSelectedBSSIDInfo(final SSDPInfo info,final Context context){
        WifiIpManager wifiIpManager = WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context));
        // The reset and the network-change notice come first. The host is applied last.
        wifiIpManager.reset();
        WifiDeviceManager.getSharedInstance(wifiIpManager).notifyNetworkChange();
        // A null info sets an empty host.
        WifiDeviceManager.getSharedInstance(wifiIpManager).updateDeviceIp(info==null? "" : info.getHost());
    }

}
