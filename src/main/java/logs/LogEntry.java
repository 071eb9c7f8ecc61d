package logs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the debug log: when, at which Logger2 level, what; or the device description that
 * heads a log file.
 */
public class LogEntry {

    private Date date;
    private int level;
    private String message;
    private String deviceInfo;

    public LogEntry() {
    }

    public LogEntry(Date date, int level, String message) {
        this.date = date;
        this.level = level;
        this.message = message;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The text written to the file and shown live, one line per entry.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (deviceInfo != null) {
            sb.append(deviceInfo).append('\n');
        }
        if (date != null) {
            sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date))
                    .append(' ').append(level).append(' ');
        }
        return sb.append(message == null ? "" : message).append('\n').toString();
    }
}
