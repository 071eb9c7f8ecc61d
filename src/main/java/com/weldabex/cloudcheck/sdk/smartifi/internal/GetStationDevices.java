package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.sdk.smartifi.StationDevicesListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.exception.GetDeviceIdException;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.ObtainWifiStationDevicesCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetWifiStationDevicesResponse;

import java.util.List;

/**
 * Implementation of "Get Station Devices"
 */
public class GetStationDevices {
    private static final String TAG = "GetStationDevices";

    /**
     * Run "Get Station Devices" action.
     *
     * @param context          Android app context.
     * @param stationDevicesListener Result listener.
     */
    public static void getStationDevices(final Context context, final StationDevicesListener stationDevicesListener) {
        // Each call uses a fresh instance, and no state is kept between calls.
        new GetStationDevices().doGetStationDevices(context, stationDevicesListener);
    }

    /**
     * Run "Get Station Devices" action.
     * Steps:
     * <ol>
     * <li>check that app is connected to wifi network.</li>
     * <li>retrieve connected devices from WiFi Device.</li>
     * </ol>
     *
     * @param context     Android app context.
     * @param stationDevicesListener Result listener.
     */
    private void doGetStationDevices(final Context context, final StationDevicesListener stationDevicesListener) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();

        // Only the active network is checked. If there is no active network, or it is not WiFi,
        // nothing is sent and the listener receives an error.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {

            // get the connected devices
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiStationDevicesResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State actionStatus, GetWifiStationDevicesResponse response) {
                    switch (actionStatus) {
                        case STATE_DONE:
                            // The listener is removed on both terminal states, so each call
                            // reports at most once. Other states are ignored and leave the
                            // listener registered.
                            ActionController.INSTANCE.unregisterListener(this);
                            if (response.isSuccess()) {

                                final List<ConnectedDeviceSummary> data = response.getData();
                                stationDevicesListener.onSuccess( data );

                            } else {
                                // A device-side failure carries the response code. STATE_ERROR
                                // below has no code to report.
                                stationDevicesListener.onError( new GetDeviceIdException("Error while getting station devices. Code: " + response.getCode()) );
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            stationDevicesListener.onError( new GetDeviceIdException("Unknown error while getting station devices.") );
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS);

            // The listener is registered before the command runs, so a status reported for
            // ACTION_WIFIDEVICE_GET_STATIONS has a receiver.
            new ObtainWifiStationDevicesCommand(context).execute();
        } else {
            stationDevicesListener.onError( new GetDeviceIdException("Not connected to a WiFi network.") );
        }
    }
}
