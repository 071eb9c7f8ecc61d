package settings;

/**
 * The level mask chosen on the debug log screen (all 63, normal 7, errors 24), kept beside
 * device.helper.LogConfig's.
 */
public class LogSettings {
    public static int flags = 63;
}
