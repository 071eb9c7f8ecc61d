/*
 * Tracks whether the device has an active network and of which kind, and reports it to a
 * ConnectivityChangeListener. Two sources feed the state. An inner BroadcastReceiver registered
 * for CONNECTIVITY_ACTION recomputes state and type from the active NetworkInfo. A one-shot
 * detection pass in the constructor also consults WifiManager or the mobile NetworkInfo. Both
 * paths write the shared mConnectionType, while each keeps its own state field. The constructor
 * registers the receiver before running detection; cleanup unregisters it and onResume registers
 * it again.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

@SuppressWarnings("FieldCanBeLocal")
public class ConnectivityAwareReciever {

    /**
     * The same instance is passed to registerReceiver and unregisterReceiver; cleanup sets it to
     * null so a second cleanup skips unregistering.
     */
    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * State last reported by a broadcast; it starts as DISCONNECTED so a first broadcast reporting
     * a connection always reaches the listener.
     */
    private ConnectionState mCurrentStateFromBroadcast;
    /**
     * State found by updateStateFromDetection; it defaults to DISCONNECTED so
     * isConnectedAfterDetection never sees null.
     */
    private ConnectionState mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
    private ConnectivityChangeListener mConnectivityChangeListener;
    private Context mContext;
    /**
     * Shared by both paths: null until detection or a broadcast sets it, and part of the duplicate
     * check in connectivityActionOnReceive.
     */
    private ConnectionType mConnectionType;
    private static final String TAG = "##ConnectionState-Reciever##";

    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }

    /**
     * The receiver and context are stored before onResume, because onResume registers that
     * receiver with that context. The listener then gets one immediate callback with the detection
     * result, independent of any broadcast.
     */
    public ConnectivityAwareReciever(Context context, ConnectivityChangeListener listener) {
        mCurrentStateFromBroadcast = ConnectionState.DISCONNECTED;
        this.mConnectivityChangeListener = listener;
        mConnectivityReceiver = new ConnectivityReceiver();
        mContext = context;
        onResume();

        updateStateFromDetection();
        if (mConnectivityChangeListener != null) {
            mConnectivityChangeListener.onConnectionChanged(mConnectionType, mCurrentStateFromDetection);
        }
    }

    /**
     * Unregisters the receiver once; later calls do nothing because the field is then null.
     */
    public void cleanup() {
        if (mConnectivityReceiver != null) {
            mContext.unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiver = null;
        }
    }

    /**
     * Runs for every connectivity broadcast. A missing or not-connected active network maps to
     * DISCONNECTED with type NONE. A connected one maps to CONNECTED with WIFI,
     * CELLULAR_DATA_NETWORK or, for any other network type, NONE.
     */
    protected void connectivityActionOnReceive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        ConnectionState currentState;
        ConnectionType connectionType;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            currentState = ConnectionState.DISCONNECTED;
            connectionType = ConnectionType.NONE;
        } else {
            currentState = ConnectionState.CONNECTED;
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = ConnectionType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = ConnectionType.CELLULAR_DATA_NETWORK;
                    break;
                default:
                    connectionType = ConnectionType.NONE;
                    break;
            }
        }
        // Drops broadcasts that repeat the last reported pair. For example, CONNECTED/WIFI
        // followed by CONNECTED/WIFI fires no callback, while CONNECTED/WIFI followed by
        // CONNECTED/CELLULAR_DATA_NETWORK does. A null mConnectionType always lets the broadcast
        // through.
        if (mCurrentStateFromBroadcast != null && mCurrentStateFromBroadcast.equals(currentState) && mConnectionType != null && mConnectionType.equals(connectionType)) {
            return;
        }
        mCurrentStateFromBroadcast = currentState;
        mConnectionType = connectionType;
        if (mConnectivityChangeListener != null) {
            mConnectivityChangeListener.onConnectionChanged(mConnectionType, mCurrentStateFromBroadcast);
        }
    }

    /**
     * Returns whichever path wrote the type last, so it may reflect detection rather than the
     * latest broadcast.
     */
    protected ConnectionType getConnectionType() {
        return mConnectionType;
    }

    protected boolean isConnectedAfterDetection() {
        return (mCurrentStateFromDetection.equals(ConnectionState.CONNECTED));
    }

    /**
     * The constructor sets this field before registering the receiver, so it is non-null here.
     */
    protected boolean isConnectedFromBroadcast() {
        return (mCurrentStateFromBroadcast.equals(ConnectionState.CONNECTED));
    }

    /**
     * Registers for connectivity changes; cleanup is the only place the receiver is unregistered.
     */
    public void onResume() {
        final IntentFilter changedIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityReceiver, changedIntentFilter);
    }

    /**
     * Picks a probe by the active network's type. With no active network, both type and state are
     * reset. For other types only the state becomes DISCONNECTED, and mConnectionType keeps its
     * previous value.
     */
    protected void updateStateFromDetection() {
        final ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        if (activeNetwork != null) {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    updateStateFromWifi();
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    updateStateFromCellularDataNetwork();
                    break;
                default:
                    mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                    break;
            }
        } else {
            mConnectionType = ConnectionType.NONE;
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
        }
    }

    /**
     * Maps the Wi-Fi radio state rather than the link state: only WIFI_STATE_ENABLED counts as
     * CONNECTED, and the type is set to WIFI whatever the radio state is.
     */
    private void updateStateFromWifi() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        switch (wifi.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_DISABLING)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_DISABLED)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(WIFI_STATE_ENABLING)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_ENABLED)");
                mCurrentStateFromDetection = ConnectionState.CONNECTED;
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
        }
        mConnectionType = ConnectionType.WIFI;
    }

    /**
     * Reads the mobile NetworkInfo state. CONNECTED gives CONNECTED, CONNECTING leaves the
     * previous detection state, and each other listed state gives DISCONNECTED. The type becomes
     * CELLULAR_DATA_NETWORK in every case.
     */
    private void updateStateFromCellularDataNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        switch (info.getState()) {
            case UNKNOWN:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case DISCONNECTED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case DISCONNECTING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case SUSPENDED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case CONNECTING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                break;
            case CONNECTED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.CONNECTED;
                break;
        }
        mConnectionType = ConnectionType.CELLULAR_DATA_NETWORK;
    }

    /**
     * Receives the detection result from the constructor and each non-duplicate broadcast result.
     */
    public interface ConnectivityChangeListener {
        void onConnectionChanged(ConnectionType connectionType, ConnectionState state);
    }

    /**
     * An inner class so onReceive can forward to the outer instance; the context it receives is
     * the one used to look up ConnectivityManager.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            connectivityActionOnReceive(context);
        }
    }
}
