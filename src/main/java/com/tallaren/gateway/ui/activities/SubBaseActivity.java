/*
 * Gives each activity a context localized by LocaleManager before attaching it, and keeps the
 * activity registered with LocaleManager from onCreate until onDestroy.
 */
package com.tallaren.gateway.ui.activities;

import android.content.Context;
import android.os.Bundle;

import app.util.LocaleManager;

public class SubBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocaleManager.getInstance().unregister(this);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping happens here, before onCreate, so resources loaded later come from the
        // localized context.
        super.attachBaseContext(LocaleManager.getInstance().createLocalizedContext(newBase));
    }
}
