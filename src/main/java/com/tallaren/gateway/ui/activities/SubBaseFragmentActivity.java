/*
 * Applies the same LocaleManager setup to the fragment-activity base: the base context is replaced
 * with a localized one on attach, and the activity stays registered between onCreate and
 * onDestroy.
 */
package com.tallaren.gateway.ui.activities;

import android.content.Context;
import android.os.Bundle;

import app.util.LocaleManager;

public class SubBaseFragmentActivity extends BaseFragmentActivity {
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
        super.attachBaseContext(LocaleManager.getInstance().createLocalizedContext(newBase));
    }
}
