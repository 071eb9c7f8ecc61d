package ping;

import java.net.InetAddress;

/**
 * The outcome of one ping: lost, or answered after a round trip of some milliseconds.
 */
public class PingResult {

    private final InetAddress address;
    private final boolean lost;
    private final float timeMs;

    public PingResult(InetAddress address, boolean lost, float timeMs) {
        this.address = address;
        this.lost = lost;
        this.timeMs = timeMs;
    }

    public boolean isLost() {
        return lost;
    }

    /**
     * Round-trip time in milliseconds; 0 when lost.
     */
    public float getTime() {
        return timeMs;
    }

    public float getDuration() {
        return timeMs;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + address + ", lost=" + lost + ", time=" + timeMs + "ms}";
    }
}
