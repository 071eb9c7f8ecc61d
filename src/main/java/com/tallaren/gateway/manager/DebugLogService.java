/*
 * Started service that writes log messages to file storage and passes them to one static listener.
 * onStartCommand starts a single LogThread, which writes a device-info entry and then registers
 * two callbacks, one with LogConfig and one with LogHooks, that both feed log(). onDestroy removes
 * both callbacks, then stops storage. The static running flag is set on each start command and on
 * each logged message, and it is cleared on destroy.
 */
package com.tallaren.gateway.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallaren.gateway.app.SylelinApp;

import device.helper.LogConfig;

import app.util.AppHelper;

import hooks.LogHooks;

import logs.LogEntry;

import logstore.LogFiles;

import java.util.Date;

public class DebugLogService extends Service {
    /**
     * Static, so the flag is shared across service instances and can be read without holding a
     * reference to the service.
     */
    public static boolean running = false;
    private static LogListener listener;
    /**
     * Built when the service object is constructed, from the application instance, so the
     * application's onCreate must already have run.
     */
    private LogFiles logStorage = LogFiles.create(SylelinApp.getInstance());
    private LogThread logThread = new LogThread();

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null removes
     * it.
     */
    public static void setListener(LogListener listener) {
        DebugLogService.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // The config listener and hook callback are cleared before storage stops, so their entries
        // no longer reach a stopped store.
        LogConfig.getInstance().setListener(null);
        LogHooks.callback = null;
        logStorage.stop();
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // A Thread can be started only once, so later start commands skip this once the thread has
        // left NEW, and a finished thread is not restarted.
        if (logThread.getState() == Thread.State.NEW) {
            logThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public interface LogListener {
        void onLog(LogEntry entry);
    }

    public class LogThread extends Thread {

        /**
         * Both callbacks pass to the same log method, so messages from LogConfig and from LogHooks
         * share the same filtering and storage.
         */
        private device.helper.LogListener logCallback = new device.helper.LogListener() {
            @Override
            public void onLog(int level, String message) {
                log(level, message);
            }
        };

        private LogHooks.Listener debugCallback = new LogHooks.Listener() {
            @Override
            public void onLog(int level, String message) {
                log(level, message);
            }
        };

        /**
         * For any level other than 32, for example 3, the entry goes to the listener when one is
         * set and is written whether storage is enabled or not.
         */
        private void log(int level, String message) {
            running = true;
            LogEntry entry = new LogEntry(new Date(), level, message);

            // Level 32 is only stored when the storage allows it and is never passed to the listener
            if (level != 32 || logStorage.isEnabled()) {
                if (null != listener && level != 32) {
                    listener.onLog(entry);
                }

                DebugLogService.this.logStorage.write(entry);
            }
        }

        @Override
        public void run() {

            // This device-info entry with an empty message is written before the callbacks are
            // registered, so it comes ahead of every callback entry in storage.
            LogEntry entry = new LogEntry();
            entry.setDeviceInfo(AppHelper.getDeviceInfo());
            entry.setMessage("");
            DebugLogService.this.logStorage.write(entry);

            LogConfig.getInstance().setListener(logCallback);
            LogHooks.callback = debugCallback;

        }
    }
}
