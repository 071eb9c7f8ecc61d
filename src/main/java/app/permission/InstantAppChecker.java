package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import n1.j_2;

/**
 * Helper class to check whether the current application is running in an instant app.
 *
 *
 * To check whether the current application is running in an instant application or not, see
 * {@link #isInstantApp2(Context)}.
 */
public class InstantAppChecker {


    private static Context appContext;

    private static Boolean cachedInstantApp;

    /**
     * Detects whether the current application is running as an instant app or not.
     *
     * @param context the context object
     * @return a boolean value indicates whether the given application is running as an
     * instant app or not.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        // The method is synchronized, so the cached context and result are always read and written
        // together.
        final Context application = context.getApplicationContext();

        // Do not recompute the return value every time.
        if (appContext != null && (cachedInstantApp != null) && (appContext == application)) {
            return cachedInstantApp;
        }

        // Cleared before the lookup, so a throw from the lookup leaves nothing cached that later
        // calls would reuse.
        cachedInstantApp = null;
        // j_2.g() selects the PackageManager query; otherwise the presence of the runtime class
        // decides.
        if (j_2.g()) {
            final PackageManager packageManager = application.getPackageManager();
            cachedInstantApp = packageManager.isInstantApp();
        } else {
            // Otherwise detect the instant apps runtime class.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }
        }

        // Stored last, so a cache hit needs both a computed result and the same application
        // context.
        appContext = application;
        return cachedInstantApp;
    }
}
