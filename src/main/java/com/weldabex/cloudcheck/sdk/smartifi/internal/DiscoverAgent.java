/*
 * Runs a two-step, broadcast-driven check for the agent and reports the outcome through an
 * AgentDiscoveryListener. discoverAgent builds a fresh instance per call, stores the listener,
 * registers the first receiver with WifiIpManager and asks it to update. When the IP status
 * becomes Updated, that receiver unregisters, resets WifiDeviceManager with the new IP and calls
 * checkAgentInstall, which registers the second receiver with AgentPresenceManager and requests a
 * presence check. Each receiver removes itself on a terminal status. NoIp or Error in the first
 * step, or Error in the second, ends discovery with AgentDiscoveryException.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.AgentDiscoveryListener;
import com.weldabex.cloudcheck.sdk.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.sdk.smartifi.exception.AgentDiscoveryException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;

/**
 * <p/>
 * Discover whether the agent is present
 */
public class DiscoverAgent {

    /**
     * Read by both receivers to report the outcome; each discovery has its own listener because
     * each call uses a new instance.
     */
    private AgentDiscoveryListener mAgentDiscoveryListener;

    /**
     * First step: reacts to WifiIpManager status broadcasts. Any status other than Updated, NoIp
     * or Error is ignored, and the receiver stays registered for the next broadcast.
     */
    private BroadcastReceiver mWifiIpManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StoreManager storeManager = StoreManager.getSharedInstance(context);
            WifiIpManager wifiIpManager = WifiIpManager.getSharedInstance(context, storeManager);
            final WifiIpManager.Status status = wifiIpManager.getStatus();
            switch (status) {
                case Updated:
                    BaseCloudcheckLogger.debug("DiscoverAgent", "status updated");
                    // Unregistered before continuing so a later Updated broadcast cannot start a
                    // second presence check.
                    wifiIpManager.unregisterReceiver(this);
                    WifiDeviceManager wifiDeviceManager = WifiDeviceManager.getSharedInstance(WifiIpManager.getSharedInstance(context, storeManager));
                    // The device manager is given the fresh IP before checkAgentInstall requests
                    // the presence check.
                    wifiDeviceManager.resetWithIP(wifiIpManager.getIp());
                    checkAgentInstall();
                    break;
                // NoIp is handled the same way as Error: the receiver is removed and discovery
                // stops with AgentDiscoveryException.
                case NoIp:
                case Error:
                    BaseCloudcheckLogger.debug("DiscoverAgent", "status error");
                    wifiIpManager.unregisterReceiver(this);
                    mAgentDiscoveryListener.onError(new AgentDiscoveryException());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second step of discovery. On Updated it reports presence or absence. On Error the receiver
     * is removed and discovery ends with AgentDiscoveryException.
     */
    private BroadcastReceiver mCheckIsAgentPresentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AgentPresenceManager agentPresenceManager = AgentPresenceManager.getSharedInstance();
            // Statuses other than Updated and Error fall through to default, which leaves the
            // receiver registered.
            switch (agentPresenceManager.getStatus()) {
                case Updated:
                    agentPresenceManager.unregisterReceiver(this);
                    if (agentPresenceManager.isPresent()){
                        mAgentDiscoveryListener.onAgentPresent();
                    } else {
                        mAgentDiscoveryListener.onAgentNotPresent();
                    }
                    break;
                case Error:
                    agentPresenceManager.unregisterReceiver(this);
                    mAgentDiscoveryListener.onError(new AgentDiscoveryException());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers the receiver before calling update so a status broadcast sent during the update
     * reaches it. Uses the no-argument shared instance, which is set up in doDiscoverAgent before
     * this method can run.
     */
    private void checkAgentInstall() {
        AgentPresenceManager agentPresenceManager = AgentPresenceManager.getSharedInstance();
        agentPresenceManager.registerReceiver(mCheckIsAgentPresentReceiver);

        // Check whether the agent is present
        agentPresenceManager.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
    }

    /**
     * Each call creates a new DiscoverAgent, so separate discoveries keep separate receivers and
     * listeners.
     */
    public static void discoverAgent(Context context, final AgentDiscoveryListener agentDiscoveryListener) {
        DiscoverAgent discoverAgent = new DiscoverAgent();
        discoverAgent.doDiscoverAgent(context, agentDiscoveryListener);
    }

    private void doDiscoverAgent(Context context, final AgentDiscoveryListener agentDiscoveryListener) {

        // Get the current instance of the StoreManager
        StoreManager storeManager = StoreManager.getSharedInstance(context);

        // Initialize the shared instance of the AgentPresenceManager
        AgentPresenceManager.getSharedInstance(context, storeManager);

        // Stored before the first receiver is registered, since its callbacks report through this
        // field.
        mAgentDiscoveryListener = agentDiscoveryListener;

        WifiIpManager wifiIpManager = WifiIpManager.getSharedInstance(context, storeManager);

        wifiIpManager.registerReceiver(mWifiIpManagerReceiver);
        // The result is delivered to mWifiIpManagerReceiver rather than returned here.
        wifiIpManager.update();
    }

}
