package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.sdk.smartifi.GetAgentVersionListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.GetAgentVersionException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.ObtainWifiAgentVersionCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetAgentVersionResponse;

/**
 * <p/>
 * Retrieve agent version
 */
public class GetAgentVersion {

    private final static String TAG = "GetAgentVersion";

    /**
     * Each call uses a new instance. The version is delivered later through the listener.
     */
    public static void getAgentVersion(Context context, final GetAgentVersionListener getAgentVersionListener) {
        GetAgentVersion getAgentVersion = new GetAgentVersion();
        getAgentVersion.doGetAgentVersion(context, getAgentVersionListener);
    }

    /**
     * Return via GetAgentVersionListener, the version of the smartifi agent.
     */
    private void doGetAgentVersion(Context context, final GetAgentVersionListener getAgentVersionListener) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When the active network is not Wi-Fi, nothing is sent and the listener receives an error.
        // The listener is registered before the command executes so its completion is not missed.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            
            // Register the GetAgentVersion Listener
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetAgentVersionResponse>() {

                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetAgentVersionResponse payload) {
                    // Only STATE_DONE and STATE_ERROR are handled. Other states leave the listener
                    // registered for later updates.
                    switch(newState){
                        case STATE_DONE:
                            // Remove from the ActionController
                            ActionController.INSTANCE.unregisterListener(this);

                            // Check that the GetAgentVersion command went well
                            if (payload.isSuccess()) {
                                // Return the agent version to the user
                                getAgentVersionListener.onSuccess(payload.getData());
                            } else {
                                // If an error occurred during the getAgentVersion command
                                getAgentVersionListener.onError(new GetAgentVersionException("Error while getting agent version. Code: "
                                        + payload.getCode()));
                            }
                            break;
                        // This branch ignores the payload and reports a generic message without a
                        // code.
                        case STATE_ERROR:
                            // Remove from the ActionController
                            ActionController.INSTANCE.unregisterListener(this);

                            // If an unknown error occurred
                            getAgentVersionListener.onError(new GetAgentVersionException("Unknown error while getting agent version."));
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_AGENT_VERSION);

            // Start the getAgentVersion command
            new ObtainWifiAgentVersionCommand(context).execute();
        } else {
            getAgentVersionListener.onError(new GetAgentVersionException("Not connected to a WiFi network."));
        }
    }
}
