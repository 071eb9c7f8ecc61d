/*
 * Requests the agent device id from the Wi-Fi device and returns it through GetDeviceIdListener. A
 * one-shot ActionController listener for ACTION_WIFIDEVICE_GET_ID is registered, and then
 * ObtainWifiDeviceIdCommand runs. On STATE_DONE or STATE_ERROR the listener removes itself and
 * calls onSuccess, or onError with a GetDeviceIdException.
 */
package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.sdk.smartifi.GetDeviceIdListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.GetDeviceIdException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.ObtainWifiDeviceIdCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;

/**
 * <p/>
 * Retrieve device id
 */
public class GetDeviceId {

    /**
     * Creates a new instance per request; no state is kept between calls.
     */
    public static void getDeviceId(Context context, final GetDeviceIdListener getDeviceIdListener) {
        GetDeviceId getDeviceId = new GetDeviceId();
        getDeviceId.doGetDeviceId(context, getDeviceIdListener);
    }

    /**
     * Return via GetDeviceIdListener, the device id of the smartifi agent device.
     */
    private void doGetDeviceId(final Context context, final GetDeviceIdListener getDeviceIdListener) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When the active network is not Wi-Fi, nothing is sent and the listener receives an error.
        // Registration precedes execute() so the completion state is not missed.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

            // Register the GetDeviceId Listener
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiDeviceIdResponse>() {

                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetWifiDeviceIdResponse payload) {
                    // Intermediate states are ignored, so the listener stays registered until the
                    // command reaches STATE_DONE or STATE_ERROR.
                    switch (newState) {
                        case STATE_DONE:
                            // Removed before notifying the caller so this listener cannot report
                            // the same action twice.
                            ActionController.INSTANCE.unregisterListener(this);

                            // Check that the GetDeviceId command went well
                            if (payload.isSuccess()) {
                                // The payload data is handed to the caller as returned by getData.
                                getDeviceIdListener.onSuccess(payload.getData());
                            } else {
                                // The failure message ends with the response code; for example,
                                // code 2 yields "Error while getting device id. Code: 2".
                                getDeviceIdListener.onError(new GetDeviceIdException("Error while getting device id. Code: "
                                        + payload.getCode()));
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            // This state supplies no response code, so only a generic message is
                            // reported.
                            getDeviceIdListener.onError(new GetDeviceIdException("Unkown error while getting device id."));
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_ID);
            
            // Start the getDeviceId command
            new ObtainWifiDeviceIdCommand(context).execute();
        } else {
            // Reported before this method returns, since no command is sent.
            getDeviceIdListener.onError(new GetDeviceIdException("Not connected to a WiFi network."));
        }
    }
}
