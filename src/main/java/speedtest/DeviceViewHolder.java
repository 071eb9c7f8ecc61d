package speedtest;

import java.io.Serializable;

/**
 * Outcome of one Wi-Fi speed test (the callers know it by this name), sent as a Serializable
 * broadcast extra. speed is in Mbps; resultTextId names the failure text, or 0 on success.
 */
public class DeviceViewHolder implements Serializable {
    public float speed;
    public int resultTextId;

    public static DeviceViewHolder success(float speed) {
        DeviceViewHolder result = new DeviceViewHolder();
        result.speed = speed;
        return result;
    }

    public static DeviceViewHolder failure(int resultTextId) {
        DeviceViewHolder result = new DeviceViewHolder();
        result.resultTextId = resultTextId;
        return result;
    }
}
