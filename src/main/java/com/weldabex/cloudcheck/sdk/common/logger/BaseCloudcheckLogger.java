/*
 * Static logging facade that routes every call through a replaceable instance to a
 * java.util.logging Logger named "cloudcheck.logging". Each record is formatted as bracketed
 * thread, level, tag and message, and is written at the Logger's INFO level whatever its own level
 * is. Debug output appears only while the static loggingLevel is DEVELOPMENT. Class loading also
 * installs an uncaught-exception handler that wraps the previous default.
 */
package com.weldabex.cloudcheck.sdk.common.logger;

import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class BaseCloudcheckLogger implements CloudcheckLoggerInterface {

    private static Logger logger = Logger.getLogger("cloudcheck.logging");

    /**
     * Public and static, so it is shared by every logger instance; only the debug methods consult
     * it.
     */
    public static LoggingLevel loggingLevel = LoggingLevel.DEVELOPMENT;

    private static FileHandler fileHandler = null;

    /**
     * Subclasses can assign a different implementation here to redirect all static calls.
     */
    protected static CloudcheckLoggerInterface instance = new BaseCloudcheckLogger();

    static {
        // Log uncaught exceptions, then hand them on to the previous handler
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new BaseCloudcheckUncaughtExceptionHandler(previousHandler));
    }

    protected BaseCloudcheckLogger() {
    }

    private void appendLogRecord(String level, String tag, String message) {
        String threadInfo = String.valueOf(Thread.currentThread());
        // Example: tag "Net" and message "ok" on thread main give
        // "[Thread[main,...]][INFO][Net][ok]".
        String logText = "[" + threadInfo + "][" + level + "][" + tag + "][" + message + "]";
        logger.info(logText);
    }

    public static void debug(String tag, String message) {
        instance.debugImpl(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        instance.errorImpl(tag, message, t);
    }

    public static void info(String tag, String message) {
        instance.infoImpl(tag, message);
    }

    public static void setLoggingLevel(LoggingLevel level) {
        instance.setLoggingLevelImpl(level);
    }

    @Override
    public void debugImpl(String tag, String message) {
        if (message == null) return;
        // With PRODUCTION set, debug calls are dropped silently.
        if (BaseCloudcheckLogger.loggingLevel == LoggingLevel.DEVELOPMENT) {
            refreshDateTimeStamp();
            appendLogRecord(DEBUG_LEVEL, tag, message);
        }
    }

    @Override
    public void errorImpl(String tag, String message, Throwable t) {
        if (message == null) return;
        // The throwable's toString, not its stack trace, is appended after a space.
        String errMessage = message + " " + t.toString();
        refreshDateTimeStamp();
        appendLogRecord(ERROR_LEVEL, tag, errMessage);
    }

    @Override
    public void infoImpl(String tag, String message) {
        if (message == null) return;
        refreshDateTimeStamp();
        appendLogRecord(INFO_LEVEL, tag, message);
    }

    @Override
    public void setLoggingLevelImpl(LoggingLevel loggingLevel) {
        BaseCloudcheckLogger.loggingLevel = loggingLevel;
    }

    public static void debug(String message) {
        instance.debugImpl(message);
    }


    public static void error(String tag, String message) {
        instance.errorImpl(tag, message);
    }

    public static void info(String message) {
        instance.infoImpl(message);
    }

    public static void error(String message) {
        instance.errorImpl(message);
    }

    @Override
    public void errorImpl(String tag, String message) {
        if (message == null) return;
        refreshDateTimeStamp();
        appendLogRecord(ERROR_LEVEL, tag, message);
    }

    @Override
    public void infoImpl(String message) {
        // Single-argument variants use the tag "CloudCheck".
        infoImpl(CLOUDCHECK_TAG, message);
    }

    @Override
    public void debugImpl(String message) {
        debugImpl(CLOUDCHECK_TAG, message);
    }

    public enum LoggingLevel {
        DEVELOPMENT,
        PRODUCTION
    }

    @Override
    public void errorImpl(String message) {
        errorImpl(CLOUDCHECK_TAG, message);
    }

    private void refreshDateTimeStamp() {
    }
}
