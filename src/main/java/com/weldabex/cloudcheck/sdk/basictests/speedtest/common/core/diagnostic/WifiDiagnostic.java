package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic;

import android.content.Context;
import android.net.TrafficStats;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * Measures gateway latency with the system ping command, and measures upload throughput by sending
 * UDP packets to the gateway.
 */
public class WifiDiagnostic {

    private byte[] mData;
    private DatagramSocket mSocket;
    private int mIterations = -1;
    private int mPeriodInMilliseconds;
    private int mPort;
    private int mDataLength;

    /**
     * Constructor for {@link WifiDiagnostic}
     *
     * @param builder to be use for build the current instance
     */
    WifiDiagnostic(WiFiDiagnosticBuilder builder) {

        this.mPeriodInMilliseconds = builder.getPeriod();
        this.mIterations = builder.getIterations();
        this.mPort = builder.getPort();
        this.mDataLength = builder.getDataLength();
        // The random payload is built once and sent unchanged in every packet.
        mData = BaseUtils.getRandBytes(mDataLength);
    }

    /**
     * Ping the {@code url} to check the response and returns the pong transit time
     *
     * @param url address to ping
     * @return pong transit time or -1 if fail
     */
    private float pingHost(String url) {

        float pingResult = -1;
        int attempts = 0;
        // Up to 3 attempts are made, stopping at the first non-negative result. If all three fail,
        // the result is -1.
        while (attempts < 3 && pingResult < 0) {
            pingResult = runPingCommand(url);
            attempts++;
        }
        return pingResult;
    }

    /**
     * run the ping from the operating system and return their results
     *
     * @param url to ping
     * @return -1 if fail to ping {@code url} or pong transit time if all it's ok
     */
    private float runPingCommand(String url) {
        // This sends one echo request and waits up to 5 seconds for the reply.
        String pingCommand = String.format(Locale.getDefault(), "/system/bin/ping -c 1 -W %d %s", 5, url);
        StringBuilder strBuilder = new StringBuilder();
        // The result stays -1 on a nonzero exit, when no "time" token is found, or on an IO or
        // interrupt exception.
        float pingResult = -1;
        try {
            Process process = Runtime.getRuntime().exec(pingCommand);
            // The process is waited on before its output is read, and only exit code 0 is parsed.
            process.waitFor();

            BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = buf.readLine()) != null) {
                System.out.println(line);
                strBuilder.append(line);
            }
            buf.close();
            if (process.exitValue() == 0) {
                int index = strBuilder.indexOf("time");
                if (index >= 0) {
                    // Output lines are joined without separators, and the first "time" occurrence
                    // is used. The 5 skips "time=", and the value runs to the next space. For
                    // example, "time=12.3 ms" gives 12.3.
                    String scope_ind = strBuilder.substring(index + 5, strBuilder.toString().indexOf(' ', index));
                    pingResult = Float.parseFloat(scope_ind);
                }
                BaseCloudcheckLogger.debug("WIFI LATENCY TEST: value - " + pingResult);
                // Values above 5000 are treated as a failed attempt.
                if (pingResult > 5000) {
                    pingResult = -1;
                }
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pingResult;
    }

    /**
     * Create the datagram socket to be use to send data
     *
     * @param port       to listen the result by the gateway
     * @param dataLength to calculate the send buffer size
     * @return the {@link DatagramSocket} created with the provided arguments
     * @throws DiagnosticException
     */
    protected DatagramSocket createDatagramSocket(int port, int dataLength) throws DiagnosticException {
        // The socket is created once and reused. The port and length checks run only on that first
        // creation.
        if (mSocket == null) {
            if (port < 0) {
                throw new DiagnosticException("Invalid argument - the provided port can not be negative");
            }
            if (dataLength < 0) {
                throw new DiagnosticException("Invalid argument - the provided length can not be negative");
            }
            try {
                mSocket = new DatagramSocket(port);
                // This requests a send buffer that holds 320 payloads. For example, a 1000-byte
                // payload gives 320000 bytes.
                mSocket.setSendBufferSize(dataLength * 320);
            } catch (SocketException e) {
                throw new DiagnosticException("Exception when creating the socket", e);
            }
        }
        return mSocket;
    }

    /**
     * Close the current datagram socket opened
     */
    public synchronized void done() {
        if (mSocket != null) {
            mSocket.close();
        }
    }

    /**
     * Execute the diagnostic
     *
     * @param port           to listen the result by the gateway
     * @param data           to be used as data for send
     * @param period         time to wait for after send the packets
     * @param iterations     number of iterations that you want to wait
     * @param pingResults    to fill with the current results
     * @param homeNetResults using this result to fill network diagnostic result
     * @param context        the current context
     * @throws DiagnosticException
     */
    void executeDiagnostic(int port, byte[] data, long period, int iterations,
                           PingResult pingResults, HomeNetworkDiagnosticResult homeNetResults,
                           Context context) throws DiagnosticException {

        // One throughput sample is stored per iteration. A negative iterations value throws
        // NegativeArraySizeException here.
        float[] instantaneousSpeeds = new float[iterations];

        String gatewayIp = BaseNetworkUtils.getGatewayIP(context);
        if (gatewayIp == null) {
            throw new DiagnosticException("The gateway IP direction can not be null.");
        }
        DatagramPacket packet;
        try {
            packet = new DatagramPacket(data, data.length, InetAddress.getByName(gatewayIp), port);
        } catch (UnknownHostException e) {
            throw new DiagnosticException("Exception thrown when creating packet", e);
        }
        long initialTime = System.currentTimeMillis();
        long endTime = initialTime + period;
        DatagramSocket socket;

        int pktsSent = 0;
        socket = createDatagramSocket(port, data.length);

        int intervalIndex = 0;

        // TrafficStats.getTotalTxBytes() counts bytes sent by the whole device, so other traffic
        // is included in each sample.
        long intervalStartBytes = TrafficStats.getTotalTxBytes();
        // Packets are sent back to back. When a period ends, one sample is recorded, the loop
        // sleeps a full period without sending, and then a new window starts. The run takes about
        // 2 × period × iterations ms.
        while (true) {
            long currTime = System.currentTimeMillis();
            if (currTime >= endTime) {
                long interval = currTime - initialTime;
                if (interval != 0) {
                    //fills all the intermediate results array and calculates the instantaneous speed.
                    long bytesInInterval = TrafficStats.getTotalTxBytes() - intervalStartBytes;
                    instantaneousSpeeds[intervalIndex] = BaseNetworkUtils.calculateSpeed(bytesInInterval, interval);
                    intervalIndex++;
                }

                try {
                    // Nothing is sent while sleeping, so the next window's byte count starts
                    // fresh.
                    Thread.sleep(period);
                } catch (InterruptedException e) {
                    throw new DiagnosticException("Exception thrown when trying to calculate the speed transference", e);
                }

                initialTime = System.currentTimeMillis();
                intervalStartBytes = TrafficStats.getTotalTxBytes();
                endTime = initialTime + period;
            }

            try {
                socket.send(packet);
            } catch (IOException e) {
                throw new DiagnosticException("Exception thrown when sending data thru socket", e);
            }

            pktsSent++;
            // The loop ends right after the last sample is recorded. With iterations 0, one packet
            // is sent and the samples array is empty.
            if ((iterations - intervalIndex) == 0) {
                break;
            }
        }

        // Success and zero loss are always reported here, because no replies are read.
        pingResults.setSuccess(true);
        pingResults.setPktsLoss(0);
        pingResults.setPktsSent(pktsSent);
        pingResults.setPingMethod(BaseNetworkUtils.getPingMethod());

        pingResults.setTarget(BaseNetworkUtils.getGatewayIP(context));

        homeNetResults.setThroughputSamples(instantaneousSpeeds);
    }

    /**
     * Execute the latency diagnostic and fill the {@code result}  with the current state
     *
     * @param result  the current result
     * @param context the current context
     * @throws DiagnosticException if an exception happen
     */
    public void executeLatencyDiagnostic(PingResult result, Context context) throws DiagnosticException {

        float meanLatency = executeLatencyDiagnostic(context);
        result.setMeanRtt(meanLatency);
    }

    /**
     * Execute the network diagnostic and fill the pingResult and homeNetworkResult with the current state
     *
     * @param pingResult        the current result to be filled
     * @param homeNetworkResult using this result to fill network diagnostic result
     * @param context           the current context
     * @throws DiagnosticException if an exception happen
     */
    public void executeNetworkSpeedDiagnostic(PingResult pingResult,
                                              HomeNetworkDiagnosticResult homeNetworkResult, Context context) throws DiagnosticException {

        executeDiagnostic(this.mPort, this.mData, this.mPeriodInMilliseconds, this.mIterations,
                pingResult, homeNetworkResult, context);
    }

    long sendBroadcastPacket(DatagramSocket socket, int port, byte[] data, Context fapplicationContext) throws DiagnosticException {
        InetAddress broadcastAddress;

        try {
            broadcastAddress = BaseNetworkUtils.getBroadcastAddress(fapplicationContext);
        } catch (IOException e) {
            throw new DiagnosticException("Exception thrown when obtaining the broadcast address", e);
        }

        if (broadcastAddress == null) {
            throw new DiagnosticException("You need to provide an implementation for obtaining the broadcast address");
        }

        DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddress, port);

        try {
            socket.send(packet);
        } catch (IOException e) {
            throw new DiagnosticException("Exception thrown when sending data thru socket", e);
        }

        // This returns the device-wide transmitted byte count taken after the send, not the packet
        // size.
        return TrafficStats.getTotalTxBytes();
    }

    float executeLatencyDiagnostic(Context context) throws DiagnosticException {

        try {
            long start, stop;
            float latencyMillis = -1;

            // The ping path returns the parsed "time" value in ms. The fallback below returns the
            // elapsed System.nanoTime() in ms when isReachable succeeds, and -1 otherwise.
            latencyMillis = pingHost(BaseNetworkUtils.getWifiGatewayIpAddress(context));
            if (latencyMillis < 0) {
                InetAddress wifiGateway;
                wifiGateway = InetAddress.getByName(BaseNetworkUtils.getWifiGatewayIpAddress(context));
                start = System.nanoTime();
                boolean reachable = wifiGateway.isReachable(10 * 1000);
                stop = System.nanoTime();
                latencyMillis = reachable ? (stop - start) / 1000000f : -1;
                BaseCloudcheckLogger.debug("WIFI LATENCY TEST: isReachable() - " + latencyMillis);
            }

            return latencyMillis;

        } catch (IOException e) {
            throw new DiagnosticException("Something went wrong when using the communication layer.", e);
        }
    }
}
