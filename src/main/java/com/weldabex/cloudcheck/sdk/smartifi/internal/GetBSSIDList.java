package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.AgentsScannerListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.AgentsScannerCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.AgentsScannerResponse;

/**
 * <p/>
 * Retrieve the BSSID list of the scanned agents
 */
public class GetBSSIDList {

    private final static String TAG = "getBSSIDList";

    /**
     * Each call uses a new instance. The list arrives later through agentsScannerListener.
     */
    public static void getBSSIDList(Context context, final AgentsScannerListener agentsScannerListener) {
        GetBSSIDList getBSSIDList = new GetBSSIDList();
        getBSSIDList.doGetBSSIDList(context, agentsScannerListener);
    }

    /**
     * Obtain the BSSID list of the scanned agents
     *
     * @param context           Current context
     * @param agentsScannerListener To be call when the BSSID list is obtained
     */
    private void doGetBSSIDList(Context context, final AgentsScannerListener agentsScannerListener) {

        // First check if wifi is enable
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null. A missing ConnectivityManager is treated the same as
        // having no active network.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only an active Wi-Fi network starts the scan. Otherwise an error is reported at once.
        // The listener is registered before execute() so the completion state is not missed.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

            // Register the AgentsScanner Listener
            ActionController.INSTANCE.registerListener(new IActionStatusListener<AgentsScannerResponse>() {

                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState, AgentsScannerResponse response) {
                    // Only STATE_DONE and STATE_ERROR end the request. Other states leave the
                    // listener registered.
                    switch(newState){
                        case STATE_DONE:
                            // This listener is one-shot: it is removed so later
                            // ACTION_AGENTS_SCANNER results do not reach it.
                            ActionController.INSTANCE.unregisterListener(this);
                            // On success, getData().getAgentsScanner() is passed through
                            // unchanged. A failure reports a fixed message without the response
                            // code.
                            if (response.isSuccess()) {

                                // Return the BSSID list
                                agentsScannerListener.onBSSIDList(response.getData().getAgentsScanner());
                            } else {
                                agentsScannerListener.onError(new SmartifiException(
                                        "Amount of Agents Scanned: FAILED"));
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            agentsScannerListener.onError(new SmartifiException("Unable to get agents scanner."));
                            break;
                    }
                }
            }, MonitoredAction.ACTION_AGENTS_SCANNER);

            // Start the agents scanner
            new AgentsScannerCommand(context).execute();
        } else {
            // Otherwise, report an error telling the user is not on a wifi network
            agentsScannerListener.onError(new SmartifiException(
                    "Unknown error. Check that you are connected to Wi-Fi network."));
        }
    }
}
