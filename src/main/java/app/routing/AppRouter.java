package app.routing;

import android.app.Activity;
import android.content.Intent;

import logging.DebugLogFlags;

/**
 * Routes the app back to the debug log screen while logging runs: openLogs asks for it, and the
 * activity tracker's callback (app.intents.HealthHelpActivityIntent) reopens the screen when the
 * app returns to the foreground. Once the caller has stopped logging and closed the screen,
 * openActivity (or navigate) with that intent ends the routing.
 */
public class AppRouter {

    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public void openLogs() {
        DebugLogFlags.enabled = true;
    }

    public void openActivity(Activity activity, Intent intent) {
        DebugLogFlags.enabled = false;
    }

    public void navigate(Activity activity, Intent intent) {
        openActivity(activity, intent);
    }
}
