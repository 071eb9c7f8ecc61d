package ping;

import java.net.InetAddress;

/**
 * Summary of a run of pings to one address. The sum of the reply times is given; the mean is
 * taken over the answered pings.
 */
public class PingStats {

    private final InetAddress address;
    private final long total;
    private final long lost;
    private final float averageMs;
    private final float minMs;
    private final float maxMs;

    public PingStats(InetAddress address, long total, long lost, float sumMs, float minMs, float maxMs) {
        this.address = address;
        this.total = total;
        this.lost = lost;
        this.averageMs = total > lost ? sumMs / (total - lost) : 0;
        this.minMs = minMs;
        this.maxMs = maxMs;
    }

    @Override
    public String toString() {
        return "PingStats{address=" + address + ", total=" + total + ", lost=" + lost
                + ", avg=" + averageMs + "ms, min=" + minMs + "ms, max=" + maxMs + "ms}";
    }
}
