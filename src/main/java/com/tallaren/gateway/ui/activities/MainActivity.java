/*
 * Adds three broadcast actions to the inherited receiver's filter and maps incoming actions to the
 * fragment each one shows, using the action string as the fragment tag. A new intent carrying an
 * "extra" value navigates to that target. The debug-log target also turns off DebugLogFlags.
 */
package com.tallaren.gateway.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.devices.LogDebugFragment;
import app.devices.PortForwardFragment2;
import app.devices.PortForwardFragment3;
import app.devices.SweetSpotsFragment;
import app.devices.LanguageFragment;

import logging.DebugLogFlags;

public class MainActivity extends SubMainActivity {

    @Override
    void addExtraActions(IntentFilter filter) {
        if (filter == null) {
            return;
        }

        filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_ROOMS");
        filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_SetLanguage");
        filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG");
    }

    @Override
    void onOtherAction(final Context context, final Intent intent) {
        // The superclass handles the action first. The branches below then add fragments,
        // including for PortForward and PortTrigger, which addExtraActions does not add to the
        // filter.
        super.onOtherAction(context, intent);

        final String action = intent.getAction();

        if ("com.tallaren.gateway-ACTION_RECEIVE_MORE_ROOMS".equals(action)) {
            final SweetSpotsFragment fragment = SweetSpotsFragment.newInstance();
            showFragment(fragment, action);
        } else if ("com.tallaren.gateway-ACTION_RECEIVE_MORE_SetLanguage".equals(action)) {
            final LanguageFragment fragment = LanguageFragment.newInstance();
            showFragment(fragment, action);
        } else if ("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForward".equals(action)) {
            showFragment(PortForwardFragment2.newInstance(), action);
        } else if ("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTrigger".equals(action)) {
            showFragment(PortForwardFragment3.newInstance(), action);
        } else if ("com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG".equals(action)) {
            final LogDebugFragment fragment = LogDebugFragment.newInstance();
            showFragment(fragment, action);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // An intent without the extra is handled by the superclass only.
        final String extraData = intent.getStringExtra("extra");
        if (extraData != null) {
            navigateTo(extraData);

            // The flag is cleared after navigateTo, so the navigation runs while it is still set.
            if ("com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG".equals(extraData)) {
                DebugLogFlags.enabled = false;
            }
        }
    }
}
