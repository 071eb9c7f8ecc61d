package speedtest;

/**
 * Turns the cable modem's provisioned data rates into the plan's speeds and decides which
 * measured speed counts as good for a plan.
 */
public class SpeedTestEvaluator {
    /** A download at or below this share of the plan's speed counts as poor. */
    private static final float GOOD_SHARE = 0.5f;

    private SpeedTestEvaluator() {
    }

    /** The gateway gives the rates in bit/s; the screens show Mbps. */
    public static float convertDownstreamRate(float bitsPerSecond) {
        return bitsPerSecond / 1000000f;
    }

    public static float convertUpstreamRate(float bitsPerSecond) {
        return bitsPerSecond / 1000000f;
    }

    /** The speed (Mbps) a download must exceed to count as good for a plan of maxSpeed Mbps. */
    public static float evaluate(float maxSpeed) {
        return maxSpeed * GOOD_SHARE;
    }

    /** The plan's speed is known once a complete status with a download rate has been saved. */
    public static boolean isMaxSpeedEnabled() {
        return SpeedTestStatus.getInstance().downstreamRate > 0;
    }
}
