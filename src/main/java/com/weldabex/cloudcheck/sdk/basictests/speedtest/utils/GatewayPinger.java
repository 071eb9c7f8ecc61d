/*
 * Pings the default gateway repeatedly during a speed test and files each round-trip duration by
 * test phase. startLatencyTest creates the Pinger and sends the first ping. Each onResult records
 * a GatewayPingResult, waits 500 ms and pings again, until stopUploadTest stops and drops the
 * Pinger. The other start and stop methods only switch the volatile status, which decides whether
 * a result goes to the download, upload or baseline list.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.utils;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.GatewayPingResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.GatewayPingResults;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;

import java.lang.ref.WeakReference;

import net.galtator.Pinger;

import ping.PingResult;
import ping.PingStats;

public class GatewayPinger implements Pinger.PingListener {

    private Pinger ping;
    private GatewayPingResults results = new GatewayPingResults();
    /**
     * Volatile because the test-driving methods write it while onResult, called by the Pinger,
     * reads it.
     */
    volatile GatewayPingStatus status = GatewayPingStatus.Idle;
    private String gatewayAddress;
    private WeakReference<Context> weakContext;

    public GatewayPinger(Context context) {
        // The gateway address is resolved once here and reused for the Pinger that start creates.
        this.gatewayAddress = BaseNetworkUtils.getGatewayIP(context);
        this.weakContext = new WeakReference<>(context);
    }

    /**
     * Copies the field first, so a concurrent stopUploadTest that nulls it cannot cause a null
     * dereference between the check and the call; once stopped, no further ping is sent.
     */
    private void sendPing() {
        Pinger current = ping;
        if (current != null) {
            current.start(this);
        }
    }

    /**
     * Latency, Idle and every other status not matched here file into the baseline list.
     */
    private void setPingResult(GatewayPingResult gatewayPingResult) {
        switch (status) {
            case Download:
                results.addDownloadResult(gatewayPingResult);
                break;
            case Upload:
                results.addUploadResult(gatewayPingResult);
                break;
            default:
                results.addBaselineResult(gatewayPingResult);
                break;
        }

    }

    private void start() {
        ping = Pinger.create(gatewayAddress);
        sendPing();
    }

    public GatewayPingResults getResults() {
        return results;
    }

    public void onError(Exception e) {
        e.printStackTrace();
        BaseCloudcheckLogger.debug("GatewayPinger", e.toString());
    }

    @Override
    public void onFinished(PingStats stats) {
        BaseCloudcheckLogger.debug("GatewayPinger", stats.toString());
    }

    @Override
    public void onResult(PingResult pingResult) {
        GatewayPingResult result = new GatewayPingResult();
        result.setTimestamp(System.currentTimeMillis());
        result.setDuration(pingResult.getDuration());
        setPingResult(result);
        try {
            // Sleeping on the callback thread spaces consecutive pings 500 ms apart.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendPing();
    }

    public void startDownloadTest() {
        if (status == GatewayPingStatus.Invalid)
            return;
        status = GatewayPingStatus.Download;
    }

    /**
     * Only this method creates a Pinger, so it must run before the download and upload phases for
     * those to collect results; an Invalid status blocks all three start methods.
     */
    public void startLatencyTest() {
        if (status == GatewayPingStatus.Invalid)
            return;
        status = GatewayPingStatus.Latency;
        start();
    }

    public void startUploadTest() {
        if (status == GatewayPingStatus.Invalid)
            return;
        status = GatewayPingStatus.Upload;
    }

    /**
     * Resetting to Idle sends later results to the baseline list while pinging continues.
     */
    public void stopDownloadTest() {
        status = GatewayPingStatus.Idle;
    }

    public void stopLatencyTest() {
        status = GatewayPingStatus.Idle;
    }

    public void stopUploadTest() {
        if (ping != null) {
            ping.stop();
            ping = null;
        }
    }

    enum GatewayPingStatus {
        Idle, Invalid, Latency, Download, Upload, Finished
    }
}
