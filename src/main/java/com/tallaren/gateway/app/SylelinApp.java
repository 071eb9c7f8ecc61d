/*
 * Application subclass that stores itself in a static field and at startup sets a typeface, starts
 * analytics, registers an activity tracker and plants a Timber debug tree.
 */
package com.tallaren.gateway.app;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.activities.HealthActivity;
import com.tallaren.gateway.ui.activities.HelpActivity;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;
import com.tallaren.gateway.ui.activities.WebActivity;

import analytics.Analytics;

import app.gateway.FontUtils;

import app.intents.HealthHelpActivityIntent;

import tracking.ActivityTracker;

public class SylelinApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null until that has run.
     */
    private static SylelinApp instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running this in attachBaseContext loads the secondary dex files before onCreate or any
        // class that lives in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the tracker setup below, because getInstance() is passed to
        // HealthHelpActivityIntent there.
        this.instance = this;

        // getFontPath("medium") resolves to the medium font asset path, which is handed to
        // FontUtils under the name MONOSPACE.
        FontUtils.setTypefaceFromAsset(this,"MONOSPACE", FontManager.getInstance(this).getFontPath("medium"));

        new Analytics.Builder().setLogEnabled(true).start(this, "YOUR_ANALYTICS_API_KEY");

        ActivityTracker activityTracker = new ActivityTracker();
        // The tracker is given only these six activity classes.
        activityTracker.activityClasses = new Class[] {
                InitActivity.class,
                HelpActivity.class,
                LoginActivity.class,
                MainActivity.class,
                HealthActivity.class,
                WebActivity.class
        };
        activityTracker.setCallback(new HealthHelpActivityIntent(getInstance()));
        registerActivityLifecycleCallbacks(activityTracker);

        // Timber drops messages while no tree is planted, so any Timber logging in the steps above
        // produces no output.
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }


}
