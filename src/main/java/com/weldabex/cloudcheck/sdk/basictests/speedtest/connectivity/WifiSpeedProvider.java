/*
 * Measures Wi-Fi upload speed and round-trip time by sending UDP traffic from one shared socket on
 * worker threads. After start(), a receiver thread waits for one packet to time a ping, and a
 * sender thread first broadcasts a single ping packet. The sender then sends a random payload to
 * the default gateway as fast as it can. Every 250 ms the sender turns the device's
 * transmitted-byte count into a speed sample. Each second sample it smooths the recent samples,
 * caps them by the reported link speed and passes them to the listener. An optional SoundPool beep
 * is paced by the current speed. stop() ends the loops and closes the socket.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.connectivity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.utils.DownloadManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Objects;

public class WifiSpeedProvider {

    /*****CONSTANTS******/
    private static final int MAX_SIGNAL_LEVEL = 4;
    /**
     * The socket is bound to this local port when it is first created, and the one broadcast ping
     * packet is addressed to it.
     */
    private static final int PORT_FOR_PING = 19001;
    private static final int PORT = 9;
    /**
     * The size of the random payload in every outgoing packet and of the receiver's buffer.
     */
    private static final int LENGTH_DATA = 9200;

    /*****VARIABLES*****/
    private volatile boolean isRunning = false;

    /**
     * Shared by the receiver and sender threads; getSocket creates it on first use and stop()
     * closes it and sets it back to null.
     */
    public DatagramSocket socket = null;
    private Context context;
    private byte []data;
    private DataSender sender;
    private DataReceiver receiver;
    private WifiManager wifiManager;
    private String ip;
    /**
     * The highest raw sample seen; it is never reset, so it carries over between runs and only
     * paces the sound.
     */
    private float maxSpeedValue = 0;
    private float wifiPing;
    /**
     * Reset when the sender starts and raised for each packet sent.
     */
    private int packetCount;
    /**
     * Set by the sender from System.nanoTime just before the broadcast ping; the receiver
     * subtracts it from the arrival time.
     */
    private long pingStartTime;
    private int iTmp;
    private SoundPool soundPool;
    private SoundTask soundTask;
    private OnWifiSpeedListener listener;

    /************************************CONSTRUCTOR********************************************/
    public WifiSpeedProvider(Context context, int soundResId, OnWifiSpeedListener listener){
        this.context = context;
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.listener = listener;
        // A resource id of 0 means no sound: soundTask stays null and sendValue then skips the
        // sound pacing.
        if (soundResId!=0){
            iTmp =  soundPool.load(context, soundResId, 1);
            soundTask = new SoundTask();
        }
        // One random payload is made here and reused for the ping and for every speed packet.
        data = DownloadManager.getRandBytes(LENGTH_DATA);

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager!=null){
            ip = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
        }
    }

    /********************************CALCULATE THE BROADCAST ADDRESS*****************************/
    private InetAddress getBroadcastAddress() throws UnknownHostException {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ip = dhcpInfo.ipAddress;
        int mask = dhcpInfo.netmask;
        int broadcast = (ip & mask) | ~mask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // The low byte goes into quads[0], so the first octet of the address comes from the
            // lowest 8 bits of the int.
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    /************************************GET IP ADDRESS*****************************************/
    public static String getIpAddress(byte[] addr0) {
        String address = "";
        int length = addr0.length;
        int div = 4;
        for (int i = 0; i < length; i++) {
            address += (addr0[i] & 0xFF);
            if (--div > 0)
                address += ".";
        }
        return address;
    }

    /********************************PRIVATE CLASSES**************************************/
    private class DataReceiver extends Thread{
        @Override
        public void run() {
            // Takes exactly one packet. The ping is the elapsed time in milliseconds, so 3,500,000
            // ns gives 3.5. Any failure, such as the socket being closed by stop() while blocked
            // in receive, is only logged and no ping is reported.
            try{
                byte []buf =new byte[LENGTH_DATA];
                DatagramPacket pack = new DatagramPacket(buf,buf.length);
                DatagramSocket socket = getSocket(true);
                socket.receive(pack);
                wifiPing = ((float)(System.nanoTime() - pingStartTime)/1000000);
                listener.onPingValue(wifiPing);
            } catch (Exception e){
                BaseCloudcheckLogger.debug("DataReceiver", e.getMessage());
            }
        }
    }

    private class DataSender extends Thread{
        /**
         * The ring of recent samples holds 12 values, about six seconds of samples.
         */
        private static final int TOTAL_SAMPLES = 12;

        /**
         * A smoothed value is reported on every second sample.
         */
        private static final int SAMPLES_PER_SECOND = 2;

        private static final int AVERAGE_VALUES = 6;

        /**
         * Used in milliseconds, both as the length of a sampling window and as the pause after
         * each one.
         */
        private static final int INTERVAL_VALUE = 250;

        /**
         * Set by stop() from another thread; runWifiTest checks it at the start of each pass and
         * leaves the loop.
         */
        private boolean hasBeenStopped;

        /**
         * Counts the samples taken; modulo TOTAL_SAMPLES it picks the ring slot, and its parity
         * decides when to report.
         */
        private int period;

        /**
         * Slots not yet written stay 0, which is why the average divides by valuesCount until the
         * ring is full.
         */
        private final float[] samples = new float[TOTAL_SAMPLES];

        private float speedSum;

        /**
         * Starts at 1 and can only shrink, so once a sample has exceeded the link speed, every
         * later report from this sender is scaled down by the smallest ratio seen.
         */
        private float linkSpeedFactor = 1f;

        int valuesCount = 0;

        /**
         * Samples count as valid only when they are strictly within a factor of 1.3 of the
         * average.
         */
        final float spectrum = 1.3f;

        /******************** APPLY LINK SPEED VERIFICATION **********************/
        private float applyFactorToValue (float averageValue, int linkSpeedValue) {
            // If value is exceeding speed link default one refactor the speed depending on link speed to control
            if (averageValue > linkSpeedValue) {
                // get the factor
                float calculatedFactor = (float) linkSpeedValue/ averageValue;
                BaseCloudcheckLogger.info("applyFactorToValue calculated Factor: " + calculatedFactor + " link speed Factor: " + linkSpeedFactor);
                // For example, an average of 80 with a link speed of 65 sets the factor to 0.8125
                // and returns 65. A later average of 50 still returns 50 × 0.8125 ≈ 40.6.
                if (calculatedFactor < linkSpeedFactor) {
                    linkSpeedFactor = calculatedFactor;
                    BaseCloudcheckLogger.info("calculateSpeedControlledByLinkSpeed Factor - " + linkSpeedFactor);
                }
            }
            BaseCloudcheckLogger.info("applyFactorToValue averageValue: " + averageValue + " linkSpeedValue: " + linkSpeedValue + " link speedFactor: " + linkSpeedFactor);

            return averageValue * linkSpeedFactor;
        }

        /**
         * Sends packets in a tight loop. At the end of each window of about 250 ms it measures the
         * device-wide transmitted-byte delta from TrafficStats, which covers all apps' traffic,
         * and turns it into a speed. It then pauses 250 ms before opening the next window, so a
         * sample arrives about every 500 ms and a report about every second.
         */
        private void runWifiTest(DatagramSocket socket, DatagramPacket packet) {
            long timerStart = System.currentTimeMillis();
            long samplingTimerEnd = timerStart + INTERVAL_VALUE;
            long totalBytes;
            long startBytes = TrafficStats.getTotalTxBytes();
            long totalSpeed;
            long endBytes;
            float readSpeedBits;
            //sampling for speed test
            do {
                try {
                    if (hasBeenStopped) {
                        break;
                    }

                    //timer is finished -> sending measured value
                    long currentTime = System.currentTimeMillis();
                    if (currentTime >= samplingTimerEnd) {
                        endBytes = TrafficStats.getTotalTxBytes();
                        totalBytes = endBytes - startBytes;
                        //calculating speed
                        if (currentTime - timerStart != 0) {
                            // The elapsed time is read again here and so can be slightly larger
                            // than currentTime minus timerStart.
                            totalSpeed = System.currentTimeMillis() - timerStart;
                            readSpeedBits = BaseNetworkUtils.calculateSpeed(totalBytes,totalSpeed);
                            //sending speed value
                            sendValue(readSpeedBits,wifiManager.getConnectionInfo().getLinkSpeed());
                        }
                        // reset the timer values
                        SystemClock.sleep(INTERVAL_VALUE);
                        // The timer and the byte baseline restart after the pause, so bytes sent
                        // by other traffic during the pause fall outside the next window.
                        timerStart = System.currentTimeMillis();
                        samplingTimerEnd = timerStart + INTERVAL_VALUE;
                        startBytes = TrafficStats.getTotalTxBytes();
                    }

                    //sending data (to measure speed)
                    socket.send(packet);
                    packetCount++;
                } catch (Exception e) {
                    // A failed send is only logged: the loop waits 250 ms and retries until
                    // isRunning is false, and samples keep being reported meanwhile.
                    if (isRunning) {
                        BaseCloudcheckLogger.debug("DataSender", e.getMessage());
                    }
                    try {
                        Thread.sleep(INTERVAL_VALUE);
                    } catch (InterruptedException ignored) {

                    }
                }
            } while (isRunning);
        }

        private void sendValue(float value, int linkSpeed) {
            // Check the network capabilities
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This block only logs the active network's bandwidth estimates on API 23 and later;
            // it does not affect the reported value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cm != null) {
                    Network active = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(active);
                    if (capabilities != null) {
                        BaseCloudcheckLogger.debug("linkSpeed/LinkDownstream/LinkUpstream : ", linkSpeed + "/" + ( (float) capabilities.getLinkDownstreamBandwidthKbps() / 1000)  + "/" + ((float) capabilities.getLinkUpstreamBandwidthKbps() / 1000));
                    }
                }
            }
            valuesCount++;
            float minimum, maximum, average;
            int statisticallyValidSampleCount = 0;
            BaseCloudcheckLogger.debug("sample : ", (period % TOTAL_SAMPLES) + " : " + value + "mbps");
            // Writes into the ring, overwriting the oldest sample once 12 have been taken.
            samples[period % TOTAL_SAMPLES] = value;
            if (value > 0) {
                speedSum = speedSum + value;
            } else {
                speedSum =  speedSum + speedSum;
            }
            // True on odd periods, so a report follows samples 2, 4, 6 and so on.
            if (period % SAMPLES_PER_SECOND == 1) {
                float avgSpeedSum = speedSum / SAMPLES_PER_SECOND;
                if(avgSpeedSum != 0) {
                    if (soundTask != null) {
                        if (value > maxSpeedValue) {
                            maxSpeedValue = value;
                        }
                        // For example, a maximum of 20 and an avgSpeedSum of 10 give 0.2, a beep
                        // every 200 ms; faster sending relative to the maximum gives shorter gaps
                        // between beeps.
                        float sound = (maxSpeedValue * 0.1f) / avgSpeedSum;
                        soundTask.setPeriod((long) (sound * 1000));
                    }
                }

                float statisticallyValidSampleNominator = 0;

                for (float sample : samples) {
                    statisticallyValidSampleNominator += sample;
                }

                // For example, after four samples 10, 11, 12 and 20, the sum 53 over 4 gives
                // 13.25, so the band is 10.19 to 17.225. Only 11 and 12 fall inside it, and 11.5
                // is reported before link-speed scaling.
                average = statisticallyValidSampleNominator / ( (valuesCount < TOTAL_SAMPLES ) ? (float) valuesCount : (float) TOTAL_SAMPLES);
                maximum = average * spectrum;
                minimum = average / spectrum;

                BaseCloudcheckLogger.debug("minimum/average/maximum: ", minimum + "/" + average + "/" + maximum + "mbps");


                statisticallyValidSampleNominator = 0;

                for (float sample : samples) {
                    if (sample < maximum && sample > minimum) {
                        statisticallyValidSampleNominator += sample;
                        statisticallyValidSampleCount++;
                    } else {
                        BaseCloudcheckLogger.debug("sample discarted: ", sample + "mbps");
                    }
                }
                // If no sample lies within the band, the plain average is reported instead.
                if (statisticallyValidSampleCount > 0) {
                    listener.onSpeedValue(applyFactorToValue(statisticallyValidSampleNominator / (float) statisticallyValidSampleCount,linkSpeed));
                } else {
                    listener.onSpeedValue(applyFactorToValue(average,linkSpeed));
                }
                speedSum = 0;
            }
            period++;
        }


        @Override
        public void run() {
            DatagramPacket packet;
            try {
                // The ping is one broadcast to PORT_FOR_PING, timed from just before the send; the
                // receiver stops the clock at the first packet it gets.
                DatagramPacket pack = new DatagramPacket(data, data.length, getBroadcastAddress(), PORT_FOR_PING);
                pingStartTime = System.nanoTime();
                DatagramSocket socket = getSocket(true);
                socket.send(pack);
                // All speed packets go to port 9 of the DHCP default gateway, looked up afresh
                // here.
                packet = new DatagramPacket(data, data.length, InetAddress.getByName(getDefaultGateway()), PORT);
                packetCount = 0;
            } catch (Exception e) {
                // Errors are reported only while running, so failures caused by stop() stay
                // silent.
                if (isRunning) {
                    listener.onDisconnectedFromEndpoint(e);
                    BaseCloudcheckLogger.debug("DataSender", e.getMessage());
                }
                return;
            }
            // getSocket returns the socket already created above, so the false argument has no
            // effect here.
            runWifiTest(getSocket(false),packet);
        }
    }


    /**
     * Plays the loaded sound repeatedly on a background thread, with the gap set by sendValue
     * through setPeriod.
     */
    private class SoundTask {

        private long period = 0L;
        private boolean isSoundOn;
        private PlayerThread player;

        public void setPeriod(long period) {
            this.period = period;
        }

        /**
         * Each call starts a new player thread.
         */
        public synchronized void start() {
            player = new PlayerThread();
            player.start();
            isSoundOn = true;
        }

        /**
         * The player thread leaves its loop once it sees the interrupt; SystemClock.sleep does not
         * end early when interrupted, so a running pause finishes first.
         */
        public synchronized void stop() {
            if(player != null) {
                player.interrupt();
                player = null;
            }
            isSoundOn = false;
        }

        private class PlayerThread extends Thread {
            @Override
            public void run() {
                while(! isInterrupted()) {
                    // The sound plays only while the sound is on, a period has been set and the
                    // test is running.
                    if(isSoundOn && period != 0 && isRunning) {
                        soundPool.play(iTmp, 1, 1, 0, 0, 1);
                        SystemClock.sleep(period);
                    }
                }
            }
        }

    }

    /**************************PUBLIC**METHODS***************************************/
    public int getSignalLevel() {
        // WifiManager.calculateSignalLevel maps the RSSI to a level from 0 to MAX_SIGNAL_LEVEL −
        // 1, so 0 to 3 here.
        return WifiManager.calculateSignalLevel(getRssi(), MAX_SIGNAL_LEVEL);
    }

    public int getPacketCount() {
        return packetCount;
    }

    public boolean isRunning(){
        return isRunning;
    }

    public int getRssi() {
        return wifiManager.getConnectionInfo().getRssi();
    }

    public String getBssid(){
        return wifiManager.getConnectionInfo().getBSSID();
    }

    public String getMacAddress(){
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public String getSsid(){
        return wifiManager.getConnectionInfo().getSSID();
    }

    public String getIpAddress(){
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    public String getDefaultGateway(){
        // Also refreshes the ip field with the current gateway.
        ip = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
        return ip;
    }

    public String getDns1(){
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1);
    }

    public String getDns2(){
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns2);
    }

    private synchronized DatagramSocket getSocket(boolean ping) {
        // The first caller decides whether the socket is bound to PORT_FOR_PING. Later calls reuse
        // it whatever they pass. The receiver and the sender start together and both ask for it,
        // so only one of them may create it.
        if(socket == null) {
            try {
                if(!ping)
                    socket = new DatagramSocket();
                else
                    socket = new DatagramSocket(PORT_FOR_PING);
                // A large send buffer lets the tight send loop queue many 9,200-byte packets.
                socket.setSendBufferSize(2944000);
            } catch (SocketException e) {
                BaseCloudcheckLogger.debug("getSocket", e.getMessage());
            }
        }
        // If socket creation failed, this throws NullPointerException, which the callers' catch
        // blocks turn into a log entry or an onDisconnectedFromEndpoint call.
        return Objects.requireNonNull(socket);
    }

    /**
     * soundTask is null when the object was built with a sound resource id of 0.
     */
    public void setSound(boolean isOn) {
        if (isOn) {
            soundTask.start();
        } else {
            soundTask.stop();
        }
    }

    /**
     * isRunning is set before either thread starts so that their loops and error checks see it as
     * true. Both threads ask for getSocket(true) first, so the socket ends up bound to
     * PORT_FOR_PING.
     */
    public synchronized void start(){
        isRunning = true;
        receiver = new DataReceiver();
        receiver.start();
        sender = new DataSender();
        sender.start();
    }

    /**
     * Closing the socket unblocks the receiver's pending receive and makes the sender's sends
     * fail. The cleared field lets a later start() create a fresh socket.
     */
    public synchronized void stop(){
        isRunning = false;
        if(sender != null) {
            sender.hasBeenStopped = true;
            sender = null;
        }
        if (socket!=null) {
            socket.close();
        }
        socket = null;

    }

    /**
     * Each callback runs on a worker thread, not the caller's thread.
     */
    public interface OnWifiSpeedListener {

        void onSpeedValue(float speedValue);

        void onPingValue(float ping);

        void onDisconnectedFromEndpoint(Exception exception);
    }

}
