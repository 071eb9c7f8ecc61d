/*
 * Pings one resolved address repeatedly on a background thread, passing each PingResult to the
 * listener and then one PingStats summary at the end. The settings in the fields and the stopped
 * flag are shared between the caller's thread and each worker started by start.
 */
package net.galtator;

import java.net.InetAddress;

import lombok.SneakyThrows;
import ping.PingResult;
import ping.PingStats;
import ping.PingUtils;

/**
 * Pings one address on a new thread for each start call, pausing intervalMs between pings. It
 * reports each result and then one summary.
 */
public class Pinger {

    private InetAddress address;
    private int timeoutMs = 1000;
    private int intervalMs = 0;
    private int count = 1;
    /**
     * stop sets this flag, and the worker checks it once per loop, after the ping has been
     * recorded.
     */
    private boolean stopped = false;

    @SneakyThrows
    public static Pinger create(final String address) {
            Pinger ping = new Pinger();
            ping.setAddress(InetAddress.getByName(address));
        return ping;
    }


    private void setAddress(InetAddress address) {
        this.address = address;
    }

    public void stop(){
        stopped = true;
    }

    public Pinger start(PingListener listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The flag is reset when the worker begins, so a stop made before the thread
                    // runs is discarded.
                    stopped = false;
                    int remaining = count;
                    long total = 0;
                    // A value of -1 means no successful reply yet. If every ping is lost, min and
                    // max are reported as -1.
                    float max = -1;
                    float min = -1;
                    // This holds the sum of reply times and is passed to PingStats without
                    // dividing. For example, replies of 10 and 20 with one lost ping give avg 30,
                    // total 3 and lost 1.
                    float avg = 0;
                    long lost = 0;
                    // A count of 0 pings until stopped
                    while (remaining > 0 || count == 0) {
                        PingResult result = PingUtils.ping(address, timeoutMs);
                        if (listener != null) {
                            listener.onResult(result);
                        }
                        total++;
                        if (result.isLost()) {
                            lost++;
                        } else {
                            avg += result.getTime();
                            if (max == -1 || result.getTime() > max) {
                                max = result.getTime();
                            }
                            if (min == -1 || result.getTime() < min) {
                                min = result.getTime();
                            }
                        }
                        // When count is 0, remaining goes negative, but the count == 0 condition
                        // keeps the loop going.
                        remaining--;
                        // Checking here counts the current ping and skips the sleep before the
                        // summary is sent.
                        if (stopped) {
                            break;
                        }
                        try {
                            Thread.sleep(intervalMs);
                        } catch (InterruptedException e) {
                            // An interrupt does not end the loop, and pinging continues.
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        PingStats stats = new PingStats(address, total, lost, avg, min, max);
                        listener.onFinished(stats);
                    }
                }
            }).start();
        return this;
    }

        public interface PingListener {
        void onFinished(PingStats pingStats);

        void onResult(PingResult pingResult);
    }
}
