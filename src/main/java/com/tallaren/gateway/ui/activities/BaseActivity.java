/*
 * Keeps a shared disconnect banner and a network dialog in step with broadcasts. Three app actions
 * arrive through LocalBroadcastManager on actionReceiver. Depending on the action, the banner is
 * reset to its standard title, shows the sender's message, or the ConnectionDialogFragment is
 * shown or dismissed. The system connectivity broadcast arrives on connectivityReceiver and
 * recomputes the banner from isWifiConnected. Both receivers are registered in onCreate and
 * removed in onDestroy, but the banner view is only looked up in onResume, so every banner update
 * first checks that it has been found.
 */
package com.tallaren.gateway.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.dialog.ConnectionDialogFragment;

import java.util.Date;

import app.util.AppHelper;
import app.util.AppLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Base for screens that show a disconnect banner (view R.id.disconnect) and a network dialog in
 * response to app broadcasts sent through LocalBroadcastManager and to the system connectivity broadcast.
 * Subclasses must call super in onCreate, onResume and onDestroy so every receiver registration is
 * paired with its removal.
 */
public class BaseActivity extends Activity {

    /**
     * Built from the runtime class, so each subclass logs under its own name, for example
     * "Acme:HealthActivity".
     */
    protected String logTag = "Acme:" + this.getClass().getSimpleName();

    /**
     * Null until the first onResume, and stays null on layouts without R.id.disconnect; the update
     * methods return early in that case.
     */
    private TextView disconnectText;

    private ConnectionDialogFragment networkDialog;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                // ErrorMsg picks the path: without it the banner gets the standard disconnect
                // title, with it the message itself is shown. connected defaults to true, so an
                // intent lacking that extra hides the banner.
                case "com.tallaren.gateway-action_receiver_connect": {
                    String errorMsg = intent.getStringExtra("ErrorMsg");
                    boolean connected = intent.getBooleanExtra("connected", true);
                    boolean remainMsgVisible = intent.getBooleanExtra("RemainMsgVisible",false);
                    if (errorMsg == null) {
                        updateDisconnectState(connected);
                    } else {
                        showConnectMessage(connected, errorMsg,remainMsgVisible);
                    }
                    break;
                }
                case "com.tallaren.gateway-action_receiver_network_dialog": {
                    boolean show = intent.getBooleanExtra("show", false);
                    toggleNetworkDialog(show);
                    break;
                }
                case "com.tallaren.gateway-action_receiver_speed_url": {
                    // Unlike the connect action, show sets visibility directly, and the message
                    // replaces the banner text even when the banner ends up hidden.
                    String errorMsg = intent.getStringExtra("ErrorMsg");
                    boolean show = intent.getBooleanExtra("show", false);
                    showErrorMessage(show, errorMsg);
                    break;
                }
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    updateDisconnectState(isWifiConnected());
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The system broadcast carries no app extras, so the banner follows the current Wi-Fi state.
                updateDisconnectState(isWifiConnected());
            }
        }
    };

    /**
     * Only these three action strings reach actionReceiver, and only when senders use
     * LocalBroadcastManager; a system-wide sendBroadcast is not delivered to this registration.
     */
    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallaren.gateway-action_receiver_connect");
        intentFilter.addAction("com.tallaren.gateway-action_receiver_network_dialog");
        intentFilter.addAction("com.tallaren.gateway-action_receiver_speed_url");
        // Registered with LocalBroadcastManager rather than the system, so it must be removed from the same
        // hub in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Registered on the Context rather than LocalBroadcastManager because the connectivity change
     * is a system broadcast; onDestroy pairs it with unregisterReceiver.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void toggleNetworkDialog(boolean show) {
        if (show) {
            showNetworkDialog();
        } else {
            dismissNetworkDialog();
        }
    }

    protected boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // Only an active network that is Wi-Fi and connected counts, so a device on mobile data
        // alone gets false and the banner is shown.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected();
    }

    protected void updateDisconnectState(boolean connected) {
        if (disconnectText == null) {
            return;
        }

        // Resets the text because showConnectMessage and showErrorMessage may have left a custom
        // message in the same view.
        disconnectText.setText(R.string.title_disconnect);
        disconnectText.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    private void hideDisconnect() {
        // No null check: this runs only from the delayed post in showConnectMessage, which is
        // reached only after disconnectText was found non-null.
        disconnectText.setVisibility(View.GONE);
    }

    protected void showConnectMessage(boolean connected, String errorMsg,boolean remainMsgVisible) {

        if (disconnectText == null) {
            return;
        }

        disconnectText.setText(errorMsg);
        if (connected) {
            disconnectText.setVisibility(View.GONE);
        } else {
            disconnectText.setVisibility(View.VISIBLE);

            // hide the message again after two seconds unless asked to keep it
            if (!remainMsgVisible){
                // Example: connected false and remainMsgVisible false shows errorMsg now and hides
                // the banner 2000 ms later. Posts are not cancelled, so each pending post hides
                // whatever the banner shows when it fires.
                new Handler().postDelayed(this::hideDisconnect, 2_000);
            }
        }
    }

    protected void dismissNetworkDialog() {
        try {
            // Errors while dismissing are caught and logged rather than thrown back into the
            // receiver.
            if (networkDialog != null && getFragmentManager() != null) {
                networkDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            AppLog.verbose(logTag,"CM is a slow dog!");
            e.printStackTrace();
        }
    }

    protected synchronized void showNetworkDialog() {
        try {
            if (networkDialog == null) {
                networkDialog = ConnectionDialogFragment.newInstance();
            }
            if (isFinishing()) {
                return;
            }
            // Skips the transaction while the fragment is attached, showing or being removed, so
            // repeated show requests add it only once.
            if (!networkDialog.isAdded() && !networkDialog.isVisible() && !networkDialog.isRemoving()) {
                // The tag is a formatted timestamp; the lookup below skips the transaction if a
                // fragment already holds that same tag.
                String tag = AppHelper.formatTimestamp(new Date());
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(networkDialog);
                    ft.add(networkDialog, tag);
                    // Allowing state loss lets a broadcast that arrives after onSaveInstanceState
                    // still show the dialog, where commit() would throw.
                    ft.commitAllowingStateLoss();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    protected void showErrorMessage(boolean show, String errorMsg) {

        if (disconnectText == null) {
            return;
        }

        disconnectText.setText(errorMsg);

        if (show){
            disconnectText.setVisibility(View.VISIBLE);
        }else{
            disconnectText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(logTag,"================onCreate()");
        // Registered here and removed in onDestroy, so both receivers stay live while the activity
        // is paused or stopped.
        registerActionReceiver();
        registerConnectivityReceiver();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            actionBar.show();
        }
        try {
            // Looks up the platform's own action bar title view by name; any exception from the
            // lookup or the styling is caught and logged, leaving the title as it was.
            TextView actionWidgetTitle = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
            FontManager.getInstance(this).applySemibold(actionWidgetTitle);
        } catch (Exception e) {
            AppLog.info(logTag,"No ActionBar or No Title");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.verbose(logTag,"onDestroy()==============================");
        // Each receiver must be removed from the registry it was added to: LocalBroadcastManager
        // for actionReceiver, the Context for connectivityReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up here rather than in onCreate because subclasses set their layout after calling
        // super.onCreate, so the view does not exist yet at that point.
        disconnectText = findViewById(R.id.disconnect);
    }
}
