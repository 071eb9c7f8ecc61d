/*
 * Locates the IPv4 address of a Wi-Fi device whose MAC lies within nine of a given BSSID, either
 * by reading the Linux ARP table or by an SSDP multicast search. The constructor turns the dotted
 * device, gateway and mask strings into 32-bit values held in longs, clamps the mask to at most
 * 1022 hosts and builds the 19 candidate MAC strings once. lookupWithUpdate first reads the table
 * as it stands, then pings the device's own subnet and afterwards the rest of the gateway's range,
 * re-reading the table as it goes, and falls back to the gateway address. One table seeker is
 * shared by all instances, while ssdpLookup works apart from it through the inner SSDPDiscovery
 * class.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WifiIpDiscovery {

    private static String TAG = WifiIpDiscovery.class.getSimpleName();

    /**
     * Created once at class load and shared by every instance; getWifiIpSeeker hands out this same
     * object.
     */
    private static WifiIpSystemTableSeeker mWifiIpSystemTableSeeker = getWifiIpSystemTableSeekerStrategy();

    private PingMethod mPingMethod;
    /**
     * The narrower of the system mask and /22; every scan range and host count is derived from it.
     */
    private long mEffectiveMask;
    private long mDeviceIp;
    private long mGatewayIp;
    private String mBssid;
    /**
     * Number of pings between ARP table reads in lookup: 64 for a /24 or wider network, otherwise
     * the subnet's host count.
     */
    private long mCheckSystemTableStep;
    private boolean mIsSmallNetwork;
    private long mPossibleHosts;
    /**
     * The 19 MAC strings passed to every table read, computed once in init.
     */
    private String[] mBssidsForSeeker;

    public WifiIpDiscovery(String mDeviceIpString, String mGatewayIpString, String mSystemMaskString, String bssid) {
        init(mDeviceIpString, mGatewayIpString, mSystemMaskString, bssid);
    }

    private HashSet<Long> generateIpToBeScannedInDeviceRange() {
        HashSet<Long> ipList = new HashSet<Long>();

        long effectiveMask = mIsSmallNetwork ? mEffectiveMask : IpAddressUtils.A_24_MASK;

        long effectiveDeviceIp = mDeviceIp & effectiveMask;

        long possibleHosts = IpAddressUtils.possibleHosts(effectiveMask);

        for (int i = 1; i <= possibleHosts; i++) {
            ipList.add(effectiveDeviceIp + i);
        }
        ipList.remove(mDeviceIp);
        return ipList;
    }

    private HashSet<Long> generateIpToBeScannedNotInDeviceRange(HashSet<Long> alreadyScannedIpsList) {
        HashSet<Long> ipList = new HashSet<Long>();
        long effectiveGatewayIp = mGatewayIp & mEffectiveMask;
        for (int i = 1; i <= mPossibleHosts; i++) {
            ipList.add(effectiveGatewayIp + i);
        }
        ipList.remove(mDeviceIp);
        ipList.removeAll(alreadyScannedIpsList);
        return ipList;
    }

    /**
     * Keeps everything up to and including the last colon, so "aa:bb:cc:dd:ee:ff" gives
     * "aa:bb:cc:dd:ee:"; with no colon the result is empty.
     */
    private String getBssIdConnectionWithoutLastTwoHexDigits() {
        int lastColonOfString = mBssid.lastIndexOf(":");
        return mBssid.substring(0, lastColonOfString + 1);
    }

    /**
     * Returns the BSSID and its nine neighbours on each side as 19 MAC strings, treating the whole
     * 48-bit address as one number so carries cross byte boundaries. Example: 00:11:22:33:44:55
     * yields 00:11:22:33:44:4c through 00:11:22:33:44:5e. A null BSSID leaves all 19 slots null.
     */
    private String[] getMacAddressRange() {
        int neighbors = 9;
        String[] bssids = new String[Math.abs(-neighbors) + neighbors + 1];
        if (mBssid == null) {
            return bssids;
        }
        long bssid = Long.parseLong(mBssid.replace(":", ""), 16);
        int i = 0;
        for (int c = -neighbors; c <= neighbors; c++) {
            // Parsing above ignores letter case, but %012x always prints lowercase digits,
            // zero-padded to the 12 that splitHexToMacAddress needs.
            bssids[i] = splitHexToMacAddress(String.format("%012x", bssid + c));
            i++;
        }
        return bssids;
    }

    private PingMethod getPingStrategy() {
        return new InetAddressPingMethod();
    }

    public static WifiIpSystemTableSeeker getWifiIpSeeker() {
        return mWifiIpSystemTableSeeker;
    }

    private static WifiIpSystemTableSeeker getWifiIpSystemTableSeekerStrategy() {
        return new LinuxWifiIpSystemTableSeeker();
    }

    private void init(String deviceIpString, String gatewayIpString, String systemMaskString, String bssid) {
        long systemMask = IpAddressUtils.stringToIp(systemMaskString);
        // Masks compare as unsigned 32-bit values, so a larger value means more bits set: a system
        // /24 is kept, while a /16 is replaced by /22.
        final long MASK_LIMIT = IpAddressUtils.stringToIp("255.255.252.0");
        mEffectiveMask = systemMask > MASK_LIMIT ? systemMask : MASK_LIMIT;

        mPossibleHosts = IpAddressUtils.possibleHosts(mEffectiveMask);
        // Small means fewer than 254 hosts, that is a mask narrower than /24, such as a /25 with
        // 126.
        mIsSmallNetwork = mPossibleHosts < IpAddressUtils.possibleHosts(IpAddressUtils.A_24_MASK);
        mCheckSystemTableStep = mIsSmallNetwork ? mPossibleHosts : 64;
        mDeviceIp = IpAddressUtils.stringToIp(deviceIpString);
        mGatewayIp = IpAddressUtils.stringToIp(gatewayIpString);
        mBssid = bssid;
        mPingMethod = getPingStrategy();
        mBssidsForSeeker = getMacAddressRange();

        BaseCloudcheckLogger.info(TAG, "Device ip " + deviceIpString);
        BaseCloudcheckLogger.info(TAG, "Gateway ip " + gatewayIpString);
        BaseCloudcheckLogger.info(TAG, "System Mask " + IpAddressUtils.ipToString(systemMask) + " | " + systemMask);
        BaseCloudcheckLogger.info(TAG, "MASK_LIMIT " + IpAddressUtils.ipToString(MASK_LIMIT) + " | " + MASK_LIMIT);
        BaseCloudcheckLogger.info(TAG, "Effective Mask " + IpAddressUtils.ipToString(mEffectiveMask) + " | " + mEffectiveMask);
        BaseCloudcheckLogger.info(TAG, "Bssid " + mBssid);
        BaseCloudcheckLogger.info(TAG, "Hosts " + mPossibleHosts + " | Is small network " + mIsSmallNetwork);
        BaseCloudcheckLogger.info(TAG, "Check system table every " + mCheckSystemTableStep + " scanned ips.");
        BaseCloudcheckLogger.info(TAG, "Ping method " + mPingMethod);
        BaseCloudcheckLogger.info(TAG, "System table seeker " + mWifiIpSystemTableSeeker);
    }

    /**
     * Pings addresses in the set's iteration order, which follows hashing rather than numeric
     * order, and reads the table (after a 250 ms wait) right after pings 0, step, 2*step and so
     * on; a /24 scan with step 64 reads after the 1st, 65th, 129th and 193rd ping. It stops at the
     * first hit; with none, the table gets four more reads 250 ms apart. Any throwable ends the
     * scan and returns what was found, null if nothing.
     */
    private String lookup(HashSet<Long> ipList) {
        String scannedIp = null;
        long c = 0;

        try {
            Iterator<Long> it = ipList.iterator();
            while (scannedIp == null && it.hasNext()) {
                long ip = it.next().longValue();

                mPingMethod.ping(ip);

                if (c % mCheckSystemTableStep == 0) {
                    scannedIp = lookupInSystemTable(1, 250);
                }
                c++;
            }

            if (scannedIp == null) {
                scannedIp = lookupInSystemTable(4, 250);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return scannedIp;
    }

    /**
     * Waits before every read, so even one step costs timeBetweenSteps; non-positive steps count
     * as one. Returns the first non-null result, or null after the last step.
     */
    private String lookupInSystemTable(int steps, long timeBetweenSteps) {
        if (steps <= 0) {
            steps = 1;
        }
        String ip;

        do {
            waitForSystemTableToUpdate(timeBetweenSteps);
            ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);
            steps--;
        } while (ip == null && steps > 0);

        return ip;
    }

    private String splitHexToMacAddress(String hexString) {
        if (hexString.length() == 12) {
            StringBuffer hexStringBuffer = new StringBuffer(hexString);
            // Each insert shifts later characters by one, hence step 3: "aabbccddeeff" becomes
            // "aa:bb:cc:dd:ee:ff". Any other length is returned unchanged.
            for (int i = 2; i <= 14; i += 3) {
                hexStringBuffer.insert(i, ":");
            }
            hexString = hexStringBuffer.toString();
        }
        return hexString;
    }

    /*
     * Wait for system to update IP neighbors table
     */
    private void waitForSystemTableToUpdate(long time) {
        // An interrupt only cuts the wait short; the exception is dropped and the caller reads the
        // table anyway.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Reads the ARP table once without pinging, so it finds the device only if the kernel already
     * holds an entry for it, and returns null otherwise.
     */
    public String lookupNoUpdate() {
        long startTimeNano = System.nanoTime();
        BaseCloudcheckLogger.debug(TAG, "Lookup in current system table status...");

        String ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);
        BaseCloudcheckLogger.debug(TAG, "Lookup result is " + ip);
        BaseCloudcheckLogger.debug(TAG, "Elapsed time was " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNano) + " ms.");
        return ip;
    }

    public String lookupWithUpdate() {
        long startTimeNano = System.nanoTime();
        BaseCloudcheckLogger.debug(TAG, "Lookup in current system table status...");
        String ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);


        // Built before the null check because the second stage subtracts it from the gateway
        // range.
        HashSet<Long> deviceIpList = generateIpToBeScannedInDeviceRange();
        if (ip == null) {
            BaseCloudcheckLogger.debug(TAG, "Nothing found, continue scanning in device ip range...");
            ip = lookup(deviceIpList);
        }

        if (ip == null) {
            HashSet<Long> restOfNetwork = generateIpToBeScannedNotInDeviceRange(deviceIpList);
            // Empty when the gateway range adds nothing beyond the device range, which skips a
            // lookup and its final one-second run of table reads.
            if (restOfNetwork.size() > 0) {
                BaseCloudcheckLogger.debug(TAG, "Nothing found, continue scanning in remaining ip range...");
                ip = lookup(restOfNetwork);
            }
        }
        BaseCloudcheckLogger.debug(TAG, "Lookup result is " + ip);
        BaseCloudcheckLogger.debug(TAG, "Elapsed time was " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNano) + " ms.");
        // Never returns null: the gateway's dotted address is the result when both scans fail.
        if (ip == null) {
            return IpAddressUtils.ipToString(mGatewayIp);
        }
        return ip;

    }

    /**
     * Makes a single SSDP attempt; the logged attempt number is the retry constant, which is 1.
     * Returns null when no reply matches within the timeout.
     */
    public String ssdpLookup(Context context) {
        SSDPDiscovery ssdpdd = new SSDPDiscovery();
        String ip = null;
        BaseCloudcheckLogger.debug(TAG, "SSDP discovery attempt #" + SSDP_DISCOVERY_RETRIES);
        ip = ssdpdd.getAddress(context);
        if (ip != null) {
            BaseCloudcheckLogger.debug(TAG, "SSDP ip found: " + ip);
            return ip;
        }
        BaseCloudcheckLogger.debug(TAG, "SSDP ip NOT found");
        return ip;
    }


    /**
     * Returns the IP of the first table entry matching any of the given MAC strings, or null.
     */
    public interface WifiIpSystemTableSeeker {
        public abstract String seek(final String[] bssids);
    }

    private static final class LinuxWifiIpSystemTableSeeker implements WifiIpSystemTableSeeker {

        private boolean tableLineMatchBssid(String line, String[] bssids) {
            // A candidate found anywhere in the line counts, not only in the hardware-address
            // column.
            boolean match = false;
            for (String bssid : bssids) {
                // Plain substring match, so it is case-sensitive. The range is built with
                // lowercase digits.
                if (line.indexOf(bssid) != -1) {
                    match = true;
                    break;
                }
            }
            return match;
        }

        public String seek(String[] bssids) {
            BufferedReader bufferedReader = null;
            String ip = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
                // Discards the header row of /proc/net/arp.
                bufferedReader.readLine();
                String line;
                while ((line = bufferedReader.readLine()) != null && ip == null) {
                    if (tableLineMatchBssid(line, bssids)) {
                        // Columns are separated by runs of spaces and the first holds the IP
                        // address; a line with no second column is skipped.
                        String[] splittedLine = line.split(" +");
                        if (splittedLine.length > 1) {
                            ip = splittedLine[0];
                        }
                    }
                }
            } catch (Exception e) {
                // Read failures are logged and yield null instead of propagating.
                BaseCloudcheckLogger.error(TAG, "Unable to read arp table | " + e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
            return ip;
        }

    }


    /**
     * Probes one address with InetAddress.isReachable and discards the answer; lookup learns the
     * outcome only through its next ARP table read.
     */
    private static final class InetAddressPingMethod implements PingMethod {

        /**
         * One buffer per instance, refilled by each ping before the InetAddress is built from it.
         */
        byte[] ipBytes = new byte[4];

        @Override
        public void ping(long ip) {
            try {
                IpAddressUtils.ipToByteArray(ip, ipBytes);
                InetAddress inetAddress = InetAddress.getByAddress(ipBytes);
                // The timeout is 5 ms, keeping each probe short; exceptions are printed and never
                // stop the scan.
                inetAddress.isReachable(5);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    /**
     * Probes one address for its side effects only; nothing is returned.
     */
    public interface PingMethod {
        public abstract void ping(long ip);
    }

    private static final class IpAddressUtils {

        public static final long A_24_MASK = -256L;

        public static void ipToByteArray(long ip, byte[] b) {
            b[0] = (byte) ((ip >>> 24) & 0xFF);
            b[1] = (byte) ((ip >> 16) & 0xFF);
            b[2] = (byte) ((ip >> 8) & 0xFF);
            b[3] = (byte) (ip & 0xFF);
        }

        public static String ipToString(long ip) {
            return ((ip >>> 24) & 0xFF) + "." +
                    ((ip >> 16) & 0xFF) + "." +
                    ((ip >> 8) & 0xFF) + "." +
                    (ip & 0xFF);
        }

        /**
         * Two to the number of zero bits, minus network and broadcast: /24 gives 256 - 2 = 254,
         * /22 gives 1024 - 2 = 1022.
         */
        public static long possibleHosts(long netMask) {
            return (long) Math.pow(2, countOffBits(netMask)) - 2;
        }

        public static long stringToIp(String IpAddress) {
            String[] ipTokens = IpAddress.split("\\.");
            return (Long.valueOf(ipTokens[0]) << 24) |
                    (Long.valueOf(ipTokens[1]) << 16) |
                    (Long.valueOf(ipTokens[2]) << 8) |
                    Long.valueOf(ipTokens[3]);
        }

        /**
         * Counts zero bits among the low 32 only, contiguous or not: 0xFFFFFC00 gives 10.
         */
        public static int countOffBits(long mask) {
            long bitMask = 1;
            int offBits = 0;
            for (int offBitsCount = 0; offBitsCount < 32; offBitsCount++) {
                offBits += (mask & bitMask) == 0 ? 1 : 0;
                bitMask = bitMask << 1;
            }
            return offBits;
        }
    }

    /**
     * Serves both as the socket receive timeout and as the overall listening window in getAddress.
     */
    private static final int SSDP_DISCOVERY_TIMEOUT = 3 * 1000;
    private static final int SSDP_DISCOVERY_RETRIES = 1;

    /**
     * Inner rather than static, so getAddress can compare replies against the outer instance's
     * BSSID.
     */
    public class SSDPDiscovery {

        public SSDPDiscovery() {
        }

        public String getAddress(Context context) {
            WifiManager.MulticastLock lock;
            context.getApplicationContext();
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager == null) {
                return null;
            }
            // The multicast lock lets Wi-Fi deliver multicast traffic while the search runs; it is
            // released in finally.
            lock = wifimanager.createMulticastLock("The Lock");
            lock.acquire();

            InetAddress group = null;
            DatagramSocket socket = null;
            String toSend = "M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: 239.255.255.250:1900\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 3\r\n" +
                    "ST: upnp:rootdevice\r\n" +
                    "\r\n";
            byte[] discoMessage = toSend.getBytes();
            try {
                group = InetAddress.getByName("239.255.255.250");
                BaseCloudcheckLogger.debug(TAG, "SSDP query:" + toSend);
                // Creating the socket unbound lets address reuse be set before it binds port 1900.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setSoTimeout(SSDP_DISCOVERY_TIMEOUT);
                socket.bind(new InetSocketAddress(1900));
                DatagramPacket dgram = new DatagramPacket(discoMessage, discoMessage.length, group, 1900);

                socket.send(dgram);

                long startTime = System.currentTimeMillis();
                long currTime = System.currentTimeMillis();
                Pattern regexName = Pattern.compile("^([a-zA-Z0-9\\._-]+): *(.+)$");
                // Each receive blocks up to the timeout; a silent network raises
                // SocketTimeoutException, an IOException, which ends the search with null.
                while (currTime - startTime < SSDP_DISCOVERY_TIMEOUT) {
                    byte[] buf = new byte[512];
                    DatagramPacket receivedUdpPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(receivedUdpPacket);
                    String answer = new String(receivedUdpPacket.getData(), 0, receivedUdpPacket.getLength());
                    String[] responseLines = answer.split("\n");
                    if (responseLines.length >= 0 || responseLines[0].toUpperCase().equals("HTTP/1.1 200")) {
                        // Header names are lowercased for lookup; values keep their case.
                        Map<String, String> map = new HashMap<String, String>();
                        String[] lines = Arrays.copyOfRange(responseLines, 1, responseLines.length);
                        for (String phrase : lines) {
                            Matcher matchHeader = regexName.matcher(phrase);
                            if (matchHeader.groupCount() == 2 && matchHeader.find()) {
                                map.put(matchHeader.group(1).toLowerCase(), matchHeader.group(2));
                            }
                        }
                        String serverName = map.get("server");
                        BaseCloudcheckLogger.debug(TAG, "SSDP found:" + serverName);
                        boolean foundSmartifi = false;
                        // Only replies whose Server header mentions cloudcheck_agent are
                        // considered. If any header name contains bssid, the sender is accepted
                        // only when such a value equals our BSSID ignoring case, otherwise
                        // listening continues; a matching agent with no such header is accepted at
                        // once.
                        if (serverName != null && serverName.toLowerCase().contains("cloudcheck_agent")) {
                            BaseCloudcheckLogger.debug(TAG, map.toString());
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                if (entry.getKey().contains("bssid")) {
                                    foundSmartifi = true;
                                    if (entry.getValue().equalsIgnoreCase(mBssid)) {
                                        return receivedUdpPacket.getAddress().getHostAddress();
                                    }
                                }
                            }
                            if (!foundSmartifi) {
                                return receivedUdpPacket.getAddress().getHostAddress();
                            }
                        }
                    }
                    currTime = System.currentTimeMillis();
                }

            } catch (UnknownHostException e) {
                BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
            } catch (IOException e) {
                BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
            } finally {
                socket.close();
                lock.release();
            }
            return null;
        }


    }

}
