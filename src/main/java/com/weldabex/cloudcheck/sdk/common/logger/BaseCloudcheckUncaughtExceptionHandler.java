/*
 * Default uncaught-exception handler installed by BaseCloudcheckLogger. It logs the exception as
 * an error and its stack trace as debug output, calls the overridable addToLogQueue hook, then
 * passes the thread and exception to the handler that was the default before it.
 */
package com.weldabex.cloudcheck.sdk.common.logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class BaseCloudcheckUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler androidHandler;

    public BaseCloudcheckUncaughtExceptionHandler(Thread.UncaughtExceptionHandler androidHandler) {
        this.androidHandler = androidHandler;
    }

    private void executeAndroidExceptionHandler(Thread t, Throwable e) {
        if (androidHandler != null) {
            androidHandler.uncaughtException(t, e);
        }
    }

    private void log(Throwable e) {
        BaseCloudcheckLogger.error("Uncaught Exception: " + e.toString());
        String stackTrace = stackTraceToString(e);
        // Sent as debug, so the stack trace appears only while the logging level is DEVELOPMENT.
        BaseCloudcheckLogger.debug("Stack trace: " + stackTrace);
    }

    private String stackTraceToString(Throwable e) {
        String stackTrace = "";
        PrintStream printStream = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            printStream = new PrintStream(os);
            e.printStackTrace(printStream);
            stackTrace = os.toString();
            // Turns newlines into commas so the whole trace fits in one bracketed log record.
            stackTrace = stackTrace.replace("\n", ", ");

        } catch (Throwable i) {
            i.printStackTrace();
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }
        return stackTrace;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log(e);
        addToLogQueue();
        // Chained last, so logging has finished before the previous handler runs.
        executeAndroidExceptionHandler(t, e);
    }

    protected void addToLogQueue() {

    }
}
