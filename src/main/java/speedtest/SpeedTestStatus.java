package speedtest;

/**
 * What the speed-test screen gathers from the gateway besides the speeds: the plan's rates, the
 * Wi-Fi channel and signal, the latency to the gateway and whether the health checks report the
 * Internet offline or a weak Wi-Fi signal. Each value is marked done by its update call; the last
 * complete status saved is the one the results screen shows.
 */
public class SpeedTestStatus {
    private static SpeedTestStatus instance = new SpeedTestStatus();

    /** Plan rates in Mbps. */
    public float downstreamRate;
    public float upstreamRate;
    public String channelInfo = "";
    /** RSSI in dBm. */
    public int rssi;
    /** Milliseconds. */
    public int pingTime;
    public boolean hasWanIssue;
    public boolean hasWifiIssue;

    private boolean downstreamRateDone, upstreamRateDone, channelInfoDone, rssiDone, pingTimeDone, wanIssueDone, wifiIssueDone;

    public static SpeedTestStatus getInstance() {
        return instance;
    }

    public SpeedTestStatus create() {
        return new SpeedTestStatus();
    }

    public void save(SpeedTestStatus status) {
        instance = status;
    }

    public void reset() {
        downstreamRateDone = upstreamRateDone = channelInfoDone = rssiDone = pingTimeDone = wanIssueDone = wifiIssueDone = false;
    }

    public boolean isComplete() {
        return downstreamRateDone && upstreamRateDone && channelInfoDone && rssiDone && pingTimeDone && wanIssueDone && wifiIssueDone;
    }

    public void updateDownstreamRate() {
        downstreamRateDone = true;
    }

    public void updateUpstreamRate() {
        upstreamRateDone = true;
    }

    public void updateChannelInfo() {
        channelInfoDone = true;
    }

    public void updateRssi() {
        rssiDone = true;
    }

    public void updatePingTime() {
        pingTimeDone = true;
    }

    public void updateWanIssue() {
        wanIssueDone = true;
    }

    public void updateWifiIssue() {
        wifiIssueDone = true;
    }
}
