package device.helper;

/**
 * Told of each message that Logger2 writes, with its level.
 */
public interface LogListener {
    void onLog(int level, String message);
}
