package ping;

import java.io.IOException;
import java.net.InetAddress;

/**
 * One ping to an address: InetAddress.isReachable (ICMP echo where allowed, else a TCP probe to
 * port 7) timed on the monotonic clock.
 */
public class PingUtils {

    private PingUtils() {
    }

    public static PingResult ping(InetAddress address, int timeoutMs) {
        long start = System.nanoTime();
        boolean reached;
        try {
            reached = address.isReachable(timeoutMs);
        } catch (IOException e) {
            reached = false;
        }
        float elapsedMs = (System.nanoTime() - start) / 1e6f;
        return new PingResult(address, !reached, reached ? elapsedMs : 0);
    }
}
