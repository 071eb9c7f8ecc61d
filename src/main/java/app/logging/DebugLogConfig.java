package app.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;

import java.io.File;

/**
 * Settings of the debug log: whether logging is switched on (on the debug setup screen), whether
 * the log screen's capture service runs, and whether the log storage has room left.
 */
public class DebugLogConfig {

    /** Below this many free bytes no more log is written. */
    static final long MIN_FREE_BYTES = 5L * 1024 * 1024;

    private final Context context;
    private final SharedPreferences preferences;

    private DebugLogConfig(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("debug_log", Context.MODE_PRIVATE);
    }

    public static DebugLogConfig getInstance(Context context) {
        return new DebugLogConfig(context);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    /** The log screen's service runs exactly while logging is switched on: the same setting. */
    public boolean isServiceRunning() {
        return isEnabled();
    }

    public void setServiceRunning(boolean running) {
        setEnabled(running);
    }

    /** True while the volume that holds the log files has at least 5 MB free. */
    public boolean hasSpace() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() >= MIN_FREE_BYTES;
    }
}
