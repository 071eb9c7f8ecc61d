/*
 * Fetches access point info from the Wi-Fi device and hands it to a GetAPInfoListener. When the
 * active network is Wi-Fi, a one-shot listener is registered with ActionController for
 * ACTION_WIFIDEVICE_GET_ROUTER_INFO, and then GetAPInfoCommand is executed. The listener
 * unregisters itself on STATE_DONE or STATE_ERROR and maps the response to onAPInfo or onError.
 * Without a Wi-Fi connection no command is sent and onError is called at once.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.GetAPInfoListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.GetAPInfoCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetApInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

/**
 * <p/>
 * Retrieve router info
 */
public class GetAPInfo {

    private final static String TAG = "GetAPInfo";

    /**
     * Entry point. A fresh instance is created per call, so requests share no state here.
     */
    public static void getAPInfo(Context context, final GetAPInfoListener getAPInfoListener) {
        GetAPInfo getAPInfo = new GetAPInfo();
        getAPInfo.doGetAPInfo(context, getAPInfoListener);
    }

    /**
     * Obtain information on the access point
     *
     * @param context           Current context
     * @param getAPInfoListener To be call when the information about the router is obtained
     */
    private void doGetAPInfo(Context context, final GetAPInfoListener getAPInfoListener) {

        // First check if wifi is enable
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a null active network both lead to the not-on-Wi-Fi
        // error path below.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // The listener is registered before execute() so the completion state reported for the
        // command reaches it.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

            // Register the GetApInfo Listener
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetApInfoResponse>() {

                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetApInfoResponse payload) {
                    // Only STATE_DONE and STATE_ERROR are handled. Any other state leaves the
                    // listener registered for later updates.
                    switch(newState){
                        case STATE_DONE:
                            // Unregistering first keeps this one-shot listener from handling a
                            // later completion of the same action.
                            ActionController.INSTANCE.unregisterListener(this);
                            if (payload.isSuccess()) {

                                // Build the response object
                                WifiDeviceSystemInfo data = payload.getData();

                                // Return the SystemInfo object response
                                getAPInfoListener.onAPInfo(data);
                            } else {
                                // On a reported failure the response code is appended; for
                                // example, code 3 gives "Error while getting access point info.
                                // Code: 3".
                                getAPInfoListener.onError(new SmartifiException(
                                        "Error while getting access point info. Code: "
                                                + payload.getCode()));
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            // No response data is used in this state, so the message carries no
                            // code.
                            getAPInfoListener.onError(new SmartifiException("Unknown error while getting access point info."));
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_ROUTER_INFO);

            // Start the get access point info
            new GetAPInfoCommand(context).execute();
        } else {
            // Otherwise, report an error telling the user is not on a wifi network
            getAPInfoListener.onError(new SmartifiException(
                    "Unknown error. Check that you are connected to Wi-Fi network."));
        }
    }
}
