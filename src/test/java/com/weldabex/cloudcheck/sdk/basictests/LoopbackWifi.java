/*
 * Sets up Robolectric's shadowed network for the tests in two ways. connect makes Wi-Fi the
 * active, connected network with mobile disconnected. It fills DhcpInfo with loopback values and
 * sets a connection with SSID LoopNet, a fixed BSSID, RSSI -55 and link speed 300. cellularOnly
 * makes mobile active, removes the Wi-Fi network info, sets an empty DhcpInfo and turns Wi-Fi off.
 * Each call overwrites what the other set, so a test can switch between them.
 */
package com.weldabex.cloudcheck.sdk.basictests;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The shadowed network of the tests: a Wi-Fi connection whose address, gateway, DNS and broadcast
 * address are all 127.0.0.1 (netmask 255.255.255.255), so every address the SDK computes is a
 * loopback one.
 */
public final class LoopbackWifi {
    /**
     * Public so that tests can compare what the SDK reports with these values.
     */
    public static final String SSID = "LoopNet";
    public static final String BSSID = "02:00:00:00:00:01";
    /** 127.0.0.1 as DhcpInfo holds it, lowest byte first. */
    private static final int LOOPBACK = 0x0100007F;

    private LoopbackWifi() {
    }

    public static void connect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // The active network is the same object registered for TYPE_WIFI, so both lookups agree.
        shadowOf(cm).setActiveNetworkInfo(wifi);

        // Uses the application context's WifiManager, the instance whose shadow receives these
        // settings.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = LOOPBACK;
        dhcp.gateway = LOOPBACK;
        dhcp.dns1 = LOOPBACK;
        // With an all-ones netmask the broadcast address, address OR NOT mask, equals the address:
        // 127.0.0.1.
        dhcp.netmask = 0xFFFFFFFF;
        shadowOf(wm).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setRssi(-55);
        shadowOf(info).setLinkSpeed(300);
        shadowOf(info).setMacAddress("02:00:00:00:00:02");
        shadowOf(wm).setConnectionInfo(info);
        wm.setWifiEnabled(true);
    }

    /** Cellular data only: no Wi-Fi network (an empty DhcpInfo, as Android gives then), the radio off. */
    public static void cellularOnly(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Removing the Wi-Fi entry means a lookup by TYPE_WIFI finds no network at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Every field of a new DhcpInfo is 0, so the gateway and address read as 0.0.0.0.
        shadowOf(wm).setDhcpInfo(new DhcpInfo());
        wm.setWifiEnabled(false);
    }
}
