package app.intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import logging.DebugLogFlags;
import tracking.ActivityTracker;

/**
 * Reopens the app at the debug log screen: MainActivity with the DEBUG_LOG extra, which its
 * onNewIntent (or onCreate) turns into the log screen. As the tracker's callback it does so when
 * the app comes back to the foreground while the debug log asks to be shown.
 */
public class HealthHelpActivityIntent extends Intent implements ActivityTracker.Callback {

    public HealthHelpActivityIntent(Context context) {
        setClassName(context, "com.tallaren.gateway.ui.activities.MainActivity");
        putExtra("extra", "com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG");
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void onForeground(Activity activity) {
        if (DebugLogFlags.enabled) {
            activity.startActivity(this);
        }
    }
}
