package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the started activities of the classes given in activityClasses and tells the callback
 * when one of them comes to the foreground after none was started (the app was in the background).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onForeground(Activity activity);
    }

    public Class[] activityClasses = new Class[0];

    private Callback callback;
    private int started;
    private boolean launched;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean tracked(Activity activity) {
        for (Class c : activityClasses) {
            if (c.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!tracked(activity)) {
            return;
        }
        // The first start is the launch itself, not a return from the background.
        if (started++ == 0 && launched && callback != null) {
            callback.onForeground(activity);
        }
        launched = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (tracked(activity) && started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
