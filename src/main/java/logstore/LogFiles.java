package logstore;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import logs.LogEntry;

/**
 * The debug log file in the app's external files folder (internal files when there is none).
 * create opens it for appending, write adds entries until the file reaches its size limit, stop
 * closes it.
 */
public class LogFiles {

    static final long MAX_SIZE = 5L * 1024 * 1024;

    private static LogFiles instance;

    private final File logFile;
    private Writer writer;

    private LogFiles(File logFile) {
        this.logFile = logFile;
    }

    public static synchronized LogFiles getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            File dir = app.getExternalFilesDir(null);
            instance = new LogFiles(new File(dir != null ? dir : app.getFilesDir(), "debug_log.txt"));
        }
        return instance;
    }

    /**
     * Opens the file for appending; the store stays closed if it cannot be opened.
     */
    public static LogFiles create(Context context) {
        LogFiles files = getInstance(context);
        synchronized (files) {
            if (files.writer == null) {
                try {
                    files.writer = new FileWriter(files.logFile, true);
                } catch (IOException e) {
                    files.writer = null;
                }
            }
        }
        return files;
    }

    public File getLogFile() {
        return logFile;
    }

    public synchronized boolean isEnabled() {
        return writer != null;
    }

    public boolean isFileFull() {
        return logFile.length() >= MAX_SIZE;
    }

    public synchronized boolean isWritable() {
        return writer != null && !isFileFull();
    }

    public synchronized void write(LogEntry entry) {
        if (!isWritable()) {
            return;
        }
        try {
            writer.write(entry.toString());
            writer.flush();
        } catch (IOException e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // closing is best effort
            }
            writer = null;
        }
    }
}
