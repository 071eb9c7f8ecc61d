/*
 * Routes log calls by category: each public method checks its bit in LogConfig's flags and, if it
 * is set, passes "TAG/msg" to the configured listener. Only the error and warning paths also write
 * to Timber, through writeLog and printByLevel, and they do so whatever the flags say. Verbose,
 * basic and detail messages reach only the listener. Flags and listener are read again on every
 * call, so a change in LogConfig applies from the next call on.
 */
package device.helper;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import timber.log.Timber;

public class Logger2 {
    /**
     * A null tag or message appears in the listener text as null.
     */
    public static void logVerbose(String TAG, String msg) {
        LogConfig instance = LogConfig.getInstance();
        int logFlags = instance.getLogFlags();
        LogListener listener = instance.getListener();
        if ((logFlags & LogConfig.LOG_VERBOSE) == LogConfig.LOG_VERBOSE) {
            Logger2.notifyListener(listener, LogConfig.LOG_VERBOSE, (new StringBuilder())
                    .append(TAG)
                    .append("/")
                    .append(msg).toString());

        }
    }

    /**
     * A null listener turns every notification into a no-op.
     */
    private static void notifyListener(LogListener listener, int logLevel, String msg) {
        if (listener != null)
            listener.onLog(logLevel, msg);
    }

    /**
     * Sends the full stack trace as a separate listener message; any failure while formatting it
     * is printed, not rethrown.
     */
    private static void notifyListenerException(LogListener listener, int logLevel, Throwable exception) {
        if (listener != null && exception != null)
            try {
                String stackTrace = stackTraceToString(exception);
                notifyListener(listener, logLevel, stackTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The listener copy depends on LOG_ERROR, but the Timber write happens whenever msg is
     * non-null, even with that flag cleared.
     */
    public static void logError(String TAG, String msg) {
        LogConfig instance = LogConfig.getInstance();
        int logFlags = instance.getLogFlags();
        LogListener listener = instance.getListener();
        if ((logFlags & LogConfig.LOG_ERROR) == LogConfig.LOG_ERROR) {
            notifyListener(listener, LogConfig.LOG_ERROR, (new StringBuilder()).append(TAG)
                    .append("/")
                    .append(msg).toString());
        }
        if (msg != null)
            Logger2.writeLog(TAG, msg, null, Log.ERROR);
    }

    /*
     * 基本信息
     * */
    public static void logBasic(String TAG, String msg) {
        LogConfig config = LogConfig.getInstance();
        int logFlags = config.getLogFlags();
        LogListener listener = config.getListener();
        if ((logFlags & LogConfig.LOG_BASIC) == LogConfig.LOG_BASIC) {
            Logger2.notifyListener(listener, LogConfig.LOG_BASIC,
                    (new StringBuilder()).append(TAG)
                            .append("/")
                            .append(msg).toString());
        }
    }

    /**
     * Skips a null or empty tag or message. Longer text loops: it prints the first 2048
     * characters, then drops them with String.replace, which deletes every occurrence of that
     * piece, until 2048 or fewer remain. A 5000-character message with no repeated piece prints as
     * 2048, 2048 and 904, with the throwable attached to each piece.
     */
    private static void writeLog(String TAG, String msg, Throwable throwable, int logLevel) {
        if (TAG == null ||
                TAG.length() == 0 ||
                msg == null ||
                msg.length() == 0) {
            return;
        }

        // long messages are printed in chunks of 2048 characters
        if (msg.length() > 2048) {
            while (msg.length() > 2048) {
                String target = msg.substring(0, 2048);
                msg = msg.replace(target, "");
                Logger2.printByLevel(TAG, target, throwable, logLevel);
            }
            Logger2.printByLevel(TAG, msg, throwable, logLevel);
        } else {
            Logger2.printByLevel(TAG, msg, throwable, logLevel);
        }
    }

    /**
     * Renders printStackTrace output into a String; the declared IOException comes from
     * StringWriter.close.
     */
    private static String stackTraceToString(Throwable throwable) throws IOException {
        StringWriter writer = null;
        PrintWriter printWriter = null;

        writer = new StringWriter();
        printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        String message = writer.toString();

        writer.flush();
        writer.close();
        printWriter.close();
        return message;
    }

    /**
     * Works like logWarn, but also sends the stack trace to the listener as a second message and
     * attaches the throwable to the Timber output.
     */
    private static void logWarnWithThrowable(String TAG, String msg, Throwable throwable) {
        LogConfig config = LogConfig.getInstance();
        int logFlags = config.getLogFlags();
        LogListener listener = config.getListener();
        if ((logFlags & LogConfig.LOG_WARNING) == LogConfig.LOG_WARNING) {
            Logger2.notifyListener(listener, LogConfig.LOG_WARNING, (new StringBuilder()).append(TAG)
                    .append("/")
                    .append(msg).toString());
            Logger2.notifyListenerException(listener, LogConfig.LOG_WARNING, throwable);
        }
        try {
            Logger2.writeLog(TAG, msg, throwable, Log.WARN);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Maps android.util.Log priorities to Timber calls. Any other level, such as ASSERT, prints
     * nothing, and the throwable is used only at WARN and ERROR.
     */
    private static void printByLevel(String TAG, String msg, Throwable throwable, int logLevel) {
        switch (logLevel) {
            case Log.INFO:
                Timber.tag(TAG).i(msg);
                break;
            case Log.DEBUG:
                Timber.tag(TAG).d(msg);
                break;
            case Log.WARN:
                if (throwable != null)
                    Timber.tag(TAG).w(throwable, msg);
                else
                    Timber.tag(TAG).w(msg);
                break;
            case Log.ERROR:
                if (throwable != null)
                    Timber.tag(TAG).e(throwable, msg);
                else
                    Timber.tag(TAG).e(msg);
                break;
            case Log.VERBOSE:
                Timber.tag(TAG).v(msg);
                break;
        }
    }

    /**
     * Detail messages, like basic and verbose ones, go only to the listener and are never written
     * to Timber.
     */
    public static void logDetail(String TAG, String msg) {
        LogConfig config = LogConfig.getInstance();
        int logFlags = config.getLogFlags();
        LogListener listener = config.getListener();
        if ((logFlags & LogConfig.LOG_DETAIL) == LogConfig.LOG_DETAIL) {
            Logger2.notifyListener(listener, LogConfig.LOG_DETAIL, (new StringBuilder()).append(TAG)
                    .append("/")
                    .append(msg).toString());
        }
    }

    /**
     * The Timber write happens even with LOG_WARNING cleared; the catch prints any failure so it
     * does not reach the caller.
     */
    public static void logWarn(String TAG, String msg) {
        LogConfig config = LogConfig.getInstance();
        int logFlags = config.getLogFlags();
        LogListener listener = config.getListener();
        if ((logFlags & LogConfig.LOG_WARNING) == LogConfig.LOG_WARNING) {
            Logger2.notifyListener(listener, LogConfig.LOG_WARNING, (new StringBuilder()).append(TAG)
                    .append("/")
                    .append(msg).toString());
        }
        try {
            Logger2.writeLog(TAG, msg, null, Log.WARN);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Exceptions are logged at warning level, not error level, through logWarnWithThrowable.
     */
    public static void logException(String TAG, String msg, Exception exception) {
        logWarnWithThrowable(TAG, msg, exception);
    }

}
