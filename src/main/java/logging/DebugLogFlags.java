package logging;

/**
 * Set while the debug log asks to be shown; cleared once MainActivity has opened the log screen.
 */
public class DebugLogFlags {
    public static boolean enabled;
}
