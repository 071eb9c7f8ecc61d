/*
 * Shows and dismisses one ConnectionDialogFragment when asked by the network-dialog action sent
 * through LocalBroadcastManager, for screens built on FragmentActivity. The receiver is registered
 * in onCreate and removed in onDestroy. The dialog instance is created on the first show request
 * and reused after that.
 */
package com.tallaren.gateway.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tallaren.gateway.R;

import app.dialog.ConnectionDialogFragment;

import java.util.Date;

import app.util.AppHelper;
import app.util.AppLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseFragmentActivity extends FragmentActivity {
    protected String logTag = "Acme:" + this.getClass().getSimpleName();

    private ConnectionDialogFragment networkDialog;

    /**
     * Only the network-dialog action is acted on; the show extra defaults to false, so an intent
     * without it dismisses the dialog.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equalsIgnoreCase("com.tallaren.gateway-action_receiver_network_dialog")) {
                boolean show = intent.getBooleanExtra("show", false);
                toggleNetworkDialog(show);
            }
        }
    };

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallaren.gateway-action_receiver_network_dialog");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intentFilter);
    }

    private void toggleNetworkDialog(boolean show) {
        if (show) {
            showNetworkDialog();
        } else {
            dismissNetworkDialog();
        }
    }

    /**
     * No try block here, so an exception from the transaction propagates into the receiver's
     * onReceive.
     */
    protected synchronized void showNetworkDialog() {

        if (networkDialog == null) {
            networkDialog = ConnectionDialogFragment.newInstance();
        }
        if (isFinishing()) {
            return;
        }

        // Skipped while the fragment is attached, visible or being removed, so repeated show
        // requests add it once.
        if (!networkDialog.isAdded() && !networkDialog.isVisible() && !networkDialog.isRemoving()) {
            String tag = AppHelper.formatTimestamp(new Date());
            // Uses the platform FragmentManager from getFragmentManager, not
            // getSupportFragmentManager, so the dialog is managed apart from this activity's
            // support fragments.
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }

            if (fragmentManager.findFragmentByTag(tag) == null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(networkDialog);
                ft.add(networkDialog, tag);
                // Allowing state loss keeps a broadcast that arrives after onSaveInstanceState
                // from throwing.
                ft.commitAllowingStateLoss();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetworkReceiver in onCreate; removing it from the same
        // LocalBroadcastManager stops callbacks once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.disconnect);
    }

    protected void dismissNetworkDialog() {
        try {
            // Exceptions during dismissal are logged and swallowed.
            if (networkDialog != null && getFragmentManager() != null) {
                networkDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            AppLog.verbose(logTag,"CM is a slow dog!");
            e.printStackTrace();
        }
    }


}
