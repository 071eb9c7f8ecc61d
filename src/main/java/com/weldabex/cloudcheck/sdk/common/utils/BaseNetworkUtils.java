/*
 * Static helpers that read the current Wi-Fi connection and convert what they find. They get
 * addresses, gateway, DNS, broadcast, BSSID, SSID, netmask and MAC values from WifiManager and
 * DhcpInfo, NetworkInterface and /proc/net/arp. They also turn packed int IPv4 values into dotted
 * strings and byte counts over a time window into Mbit/s figures. Several lookups first ask
 * WifiDeviceManager (built from the WifiIpManager and StoreManager shared instances) and fall back
 * to WifiManager only when that gives null or an empty string. The link-speed-capped speed
 * calculation keeps a running maximum and a correction factor in static fields shared by every
 * caller for the life of the process.
 */
package com.weldabex.cloudcheck.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Utility linked to Network Layer.
 */
public class BaseNetworkUtils {
    private static final String TAG = BaseNetworkUtils.class.getSimpleName();


    private static final String WLAN0_CONST = "wlan0";
    /**
     * Returned by getMyMacAddress when no wlan0 interface is found, when it has no hardware
     * address, or when listing interfaces throws.
     */
    private static String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * Exposed through getPingMethod.
     */
    private static final String LATENCY_COMMAND = "ping_cmd";

    /**
     * Highest link speed passed to calculateSpeedControlledByLinkSpeed so far; it only ever grows.
     * The factor starts at 1.0, only ever shrinks and is never reset, so it scales every later
     * result.
     */
    private static int linkSpeed = 0;
    private static Double linkSpeedFactor = 1.0;


    public static float calculateSpeed(long currentWifiData, long elapsedMs) {
        BaseCloudcheckLogger.info("calculateSpeed currentWifiData / elapsedMs" + currentWifiData + " / " + elapsedMs);

        // Bytes times 8 over milliseconds gives kbit/s, and dividing by 1000 gives Mbit/s; for
        // example, 1,250,000 bytes in 1000 ms gives 10,000 kbit/s, returned as 10.0. A zero
        // elapsedMs yields Infinity or NaN from double division instead of throwing.
        return (float) (((8.0 * currentWifiData) / (double) elapsedMs) / 1000.0f);
    }

    public static float calculateSpeedControlledByLinkSpeed(long[] currentWifiData, long[] previousWifiData, long elapsedMs,
                                                            int currentLinkSpeed) {

        // Only element 0 of each array is used; the byte delta becomes kbit/s as in
        // calculateSpeed.
        double avgSpeed =  ((8.0 * (currentWifiData[0] - previousWifiData[0])) / (double) elapsedMs);
        if (linkSpeed < currentLinkSpeed) {
            linkSpeed = currentLinkSpeed;
        }
        // When the measured rate exceeds the reported link speed, the ratio of the highest link
        // speed seen to the measured rate becomes a candidate factor; with a maximum of 300 and an
        // average of 600, the factor is 0.5. It is stored only if it is lower than the current
        // factor.
        if (avgSpeed > currentLinkSpeed) {
            double factor = linkSpeed/ avgSpeed;
            if (factor < linkSpeedFactor) {
                linkSpeedFactor = factor;
                BaseCloudcheckLogger.info("calculateSpeedControlledByLinkSpeed Factor - " + factor);
            }
        }
        // The stored factor is applied even when this sample is below the link speed, so one past
        // outlier keeps scaling all later results.
        avgSpeed *= linkSpeedFactor;
        return (float) (avgSpeed / 1000.0f);
    }

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifiManager = getWifiManager(context);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];

        // DhcpInfo stores the lowest byte first, so taking bytes from k=0 upward puts them in
        // dotted-quad order.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    public static String getBssIdConnection(Context context) {
        final WifiDeviceManager wifiDeviceManager = WifiDeviceManager.getSharedInstance(
                WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context)));

        // Tries four sources in turn and keeps the first value that is neither null nor empty; the
        // final WifiManager BSSID can itself be null.
        String bssIdConnection = wifiDeviceManager.getCachedWifiDeviceId();
        if (bssIdConnection == null || bssIdConnection.equals("")) {
            bssIdConnection = wifiDeviceManager.getWifiDeviceId();
        }
        if (bssIdConnection == null || bssIdConnection.equals("")) {
            bssIdConnection = wifiDeviceManager.getWifiMacAddress();
        }
        if (bssIdConnection == null || bssIdConnection.equals("")) {
            bssIdConnection = getWifiManager(context).getConnectionInfo().getBSSID();
        }

        return bssIdConnection;
    }

    public static String getDns1InNetworkByteOrder(Context context) {
        // Gives null if the conversion in ipToNetworkByteOrder fails.
        return ipToNetworkByteOrder(getWifiManager(context).getDhcpInfo().dns1);
    }

    public static String getGatewayIP(Context context) {
        return ipToNetworkByteOrder(getWifiManager(context).getDhcpInfo().gateway);
    }

    public static String getIpAddress(Context context) {
        // The WifiDeviceManager value wins when it is non-empty; only otherwise is the WifiManager
        // connection address formatted.
        String ipAddress = WifiDeviceManager.getSharedInstance(
                WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context))).getWifiIpAddress();
        if (ipAddress == null || ipAddress.equals("")) {
            final int ipAddressDec = getWifiManager(context).getConnectionInfo().getIpAddress();
            BaseCloudcheckLogger.debug("getIpAddress", "IP address: " + ipDecimalToIpAddress(ipAddressDec));
            ipAddress = ipDecimalToIpAddress(ipAddressDec);
        }
        return ipAddress;
    }

    public static String getIpAddressInNetworkByteOrder(Context context) {
        // Unlike getIpAddress, this reads WifiManager directly and skips WifiDeviceManager.
        return ipToNetworkByteOrder(getWifiManager(context).getConnectionInfo().getIpAddress());
    }

    public static String getMaskAddress(String ipAddress) {
        int maskAddressDecimal;
        short maskSize = 0;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress));
            if (networkInterface != null) {
                // maskSize ends as the prefix length of the last address the interface lists.
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    maskSize = interfaceAddress.getNetworkPrefixLength();
                }
            }
        } catch (UnknownHostException ex) {
            BaseCloudcheckLogger.debug(TAG, "getMaskAddress UnknownHostException " + ex.getMessage());
        } catch (SocketException ex) {
            BaseCloudcheckLogger.debug(TAG, "getMaskAddress SocketException " + ex.getMessage());
        }

        // A zero prefix means the lookup failed or found no interface, so a /24 mask is used
        // instead.
        if (maskSize > 0) {
            maskAddressDecimal = netPrefixToDecimalIp(maskSize);
        } else {
            //assume it can be 255.255.255.0
            maskAddressDecimal = netPrefixToDecimalIp((short) 24);
        }
        // The mask int is most significant byte first, so the shifts run from 24 down, the
        // opposite of ipDecimalToIpAddress; for example, /24 gives 0xFFFFFF00, which prints as
        // 255.255.255.0.
        String maskAddress = String.format(Locale.US, "%d.%d.%d.%d", (maskAddressDecimal >> 24) & 0xff, (maskAddressDecimal >> 16) & 0xff, (maskAddressDecimal >> 8) & 0xff, maskAddressDecimal & 0xff );
        BaseCloudcheckLogger.debug(TAG, "getMaskAddress IP address: " + ipAddress);
        BaseCloudcheckLogger.debug(TAG, "getMaskAddress IP address MAC: " + maskAddress);
        return maskAddress;
    }

    public static String getMyMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the first interface named wlan0, ignoring case, is read.
                if (intf.getName().equalsIgnoreCase(WLAN0_CONST)) {
                    byte[] macBytes = intf.getHardwareAddress();
                    if (macBytes == null) {
                        return DEFAULT_MAC_ADDRESS;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then removed; an empty address array gives an empty string.
                        res1.append(String.format("%02X", b) + ":");
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (SocketException e) {
            BaseCloudcheckLogger.debug("getSocket", e.getMessage());
        }
        return DEFAULT_MAC_ADDRESS;
    }

    public static String getWifiConnectedInterfaceMacAddress(Context context) {
        // Gives null when the WifiManager or its connection info is null.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;

        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        return wifiInfo != null ? wifiInfo.getBSSID() : null;
    }

    public static String getWifiConnectedInterfaceSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        String ssid = null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }

        if (ssid != null) {
            // getSSID wraps the name in double quotes when it can be read as UTF-8, and this
            // strips them, so "Home" with quotes becomes Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    public static String getWifiGatewayIpAddress(Context context) {
        // Returns the WifiDeviceManager Wi-Fi IP address when it is non-empty; the DHCP gateway is
        // read only when it is not.
        String ipAddress = WifiDeviceManager.getSharedInstance(
                WifiIpManager.getSharedInstance(context, StoreManager.getSharedInstance(context))).getWifiIpAddress();
        if (ipAddress == null || ipAddress.equals("")) {
            String gatewayIpAddress = null;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The gateway int is lowest byte first and is formatted the same way as the device
                // address.
                final int gateway = wifiManager.getDhcpInfo().gateway;
                BaseCloudcheckLogger.debug("getWifiGatewayIpAddress", "IP address: " + ipDecimalToIpAddress(gateway));
                gatewayIpAddress = ipDecimalToIpAddress(gateway);
            }
            ipAddress = gatewayIpAddress;
        }
        return ipAddress;
    }

    private static String getWifiInterfaceName(WifiInfo wifiInfo) {
        String interfaceName = null;
        // The WifiInfo MAC is parsed to six bytes and compared as a BigInteger against each
        // interface's hardware address. The first match names the interface, and null is returned
        // when nothing matches or listing fails.
        byte[] macBytes = macAddressToByteArray(wifiInfo.getMacAddress());
        BigInteger macBigNumber = new BigInteger(macBytes);
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    continue;
                }
                BigInteger networkInterfaceBigNumber = new BigInteger(hardwareAddress);
                if (networkInterfaceBigNumber.equals(macBigNumber)) {
                    interfaceName = networkInterface.getName();
                    break;
                }
            }
        } catch (SocketException e) {
            BaseCloudcheckLogger.debug("getWifiInterfaceName", e.getMessage());
        }
        return interfaceName;
    }

    public static String getWifiLanMacAddress(String ipAddress) {
        BufferedReader br = null;
        String ipAddr = null;
        try {
            // Each ARP table line is split on runs of spaces, with column 0 holding the IP and
            // column 3 the hardware address. The header line never equals an IP, and the last
            // matching line wins. A null ipAddress throws inside the try, is caught, and gives
            // null.
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");

                if ((splitted != null) && (splitted.length >= 4)) {
                    if (ipAddress.equals(splitted[0])) {
                        ipAddr = splitted[3];
                    }
                }
            }
        } catch (Exception ex) {
            BaseCloudcheckLogger.debug(TAG, "Unable to get wifi mac address | " + ex);
        } finally {
            // Closed in finally so that the file is released after both success and failure.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return ipAddr;
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String ipDecimalToIpAddress(int ipAdressDecimal) {
        // The int is read lowest byte first, so 0x0A01A8C0 prints as 192.168.1.10.
        return String.format(Locale.US, "%d.%d.%d.%d",(ipAdressDecimal & 0xff),(ipAdressDecimal >> 8 & 0xff),(ipAdressDecimal >> 16 & 0xff), (ipAdressDecimal >> 24 & 0xff));

    }

    protected static String ipToNetworkByteOrder(int dns1) {
        // DhcpInfo holds the address lowest byte first, so the bytes are turned around into
        // network order: 0x0101A8C0 gives 192.168.1.1.
        final byte[] dns1Byte = ByteBuffer.allocate(4).putInt(Integer.reverseBytes(dns1)).array();
        String result = null;
        InetAddress byAddress = null;

        try {
            byAddress = InetAddress.getByAddress(dns1Byte);
        } catch (UnknownHostException e) {
            BaseCloudcheckLogger.debug(TAG, "Error while parsing Gatweay -> " + e.getMessage());
        }

        if (byAddress != null) {
            result = byAddress.getHostAddress();
        }

        return result;
    }

    public static boolean isCellular(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo dataNetworkInfo = null;

        // Only TYPE_MOBILE is checked; a null manager or info gives false, and a link that is
        // still CONNECTING counts as cellular.
        if (connMgr != null)
            dataNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (dataNetworkInfo != null) {
            final NetworkInfo.State networkInfoState = dataNetworkInfo.getState();

            return (networkInfoState == NetworkInfo.State.CONNECTED ||
                    networkInfoState == NetworkInfo.State.CONNECTING);
        }

        return false;
    }

    /**
     * Check if 80 port is enable
     *
     * @param ipAddress ipAdress to check if the port is open
     * @param timeoutMs connection timeout in milliseconds
     * @return :
     * - TRUE port open
     * - FALSE port closed
     */
    public static boolean isHttpPortOpen(final String ipAddress, int timeoutMs) {
        /* Create socket to check port */
        Socket socket = new Socket();
        try {

            // The port is fixed at 80. connect blocks for up to timeoutMs, and per java.net.Socket
            // a timeout of 0 waits without limit. An unresolvable host throws an IOException and
            // so gives false.
            socket.connect(new InetSocketAddress(ipAddress, 80), timeoutMs);
            // Reaching this line means connect succeeded; the finally block still closes the
            // socket before the value is returned.
            return socket.isConnected();

        } catch (SocketTimeoutException e) {
            BaseCloudcheckLogger.debug(TAG,e.getMessage());
            //Something went wrong
            return false;
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, "Cannot open socket in port 80 | " + e.getMessage());
            //Something went wrong
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                BaseCloudcheckLogger.error(TAG,"isHttpPortOpen IOException " + e.getMessage());
            }
        }
    }

    //*****************************************************************
    //      Private methods
    //*****************************************************************
    private static int netPrefixToDecimalIp(short netPrefix) {
        // Each pass sets the low bit and shifts left, so after netPrefix+1 passes the value is
        // netPrefix+1 ones followed by a zero. Shifting by 31-netPrefix pushes one extra one past
        // bit 31. For /24, 25 ones plus a zero shifted by 7 leaves 24 ones and 8 zeros, which is
        // 0xFFFFFF00.
        int decimalIp = 0;
        for (short i = 0; i <= netPrefix; i++) {
            int num = (decimalIp | 1);
            decimalIp = (num << 1);
        }
        decimalIp = (decimalIp) << (32 - netPrefix - 1);
        return decimalIp;
    }

    private static byte[] macAddressToByteArray(String macAddress) {
        // The MAC is split on colon, whitespace or hyphen, and each part is read as hex through
        // the 0x prefix that Integer.decode accepts. With fewer than six parts, the remaining
        // bytes stay zero.
        String[] macAddressParts = macAddress.split("[:\\s-]");

        byte[] macAddressBytes = new byte[6];
        for (int i = 0; i < macAddressParts.length; i++) {
            String hexString = "0x" + macAddressParts[i];
            int hex = Integer.decode(hexString);
            macAddressBytes[i] = (byte) hex;
        }

        return macAddressBytes;
    }

    public static String getPingMethod(){
        return LATENCY_COMMAND;
    }

    public static double kbpsToMbps(int kbps){
        // Negative input is clamped to 0; otherwise, 2500 kbps gives 2.5.
        if(kbps < 0) kbps = 0;
        return (double)kbps / 1000.0;
    }
}
