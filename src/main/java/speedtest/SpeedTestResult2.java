package speedtest;

import java.io.Serializable;

/**
 * Outcome of one broadband (smartifi) speed test, sent as a Serializable broadcast extra. Speeds
 * are in Mbps, latencies in milliseconds; resultTextId names the failure text, or 0 on success.
 */
public class SpeedTestResult2 implements Serializable {
    public float speed;
    public float uploadSpeed;
    public int latency;
    public int uploadLatency;
    public int progress;
    public int stage;
    public int resultTextId;
    public String url;

    /**
     * Download and upload speeds arrive in kbps and are kept in Mbps.
     */
    public static SpeedTestResult2 success(int downloadKbps, int downloadLatency, int uploadKbps, int uploadLatency, String url) {
        SpeedTestResult2 result = new SpeedTestResult2();
        result.speed = downloadKbps / 1000f;
        result.uploadSpeed = uploadKbps / 1000f;
        result.latency = downloadLatency;
        result.uploadLatency = uploadLatency;
        result.url = url;
        return result;
    }

    public static SpeedTestResult2 failure(int resultTextId) {
        SpeedTestResult2 result = new SpeedTestResult2();
        result.resultTextId = resultTextId;
        return result;
    }
}
