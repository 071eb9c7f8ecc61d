/*
 * Fetches the station devices known to the shared WifiDeviceManager and returns them as a list
 * inside a GetWifiStationDevicesResponse. The whole job runs in one background step that sets the
 * inherited mState and mExtraData. getAction reports it as ACTION_WIFIDEVICE_GET_STATIONS. A null
 * map or any thrown Throwable gives STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.GetWifiStationDevicesResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * Command for triggering obtain station devices action in a Wifi device.<br/><br/>
 * Extra response data: {@link GetWifiStationDevicesResponse}
 */
public class ObtainWifiStationDevicesCommand extends SDKAsyncCommand<GetWifiStationDevicesResponse> {

    public ObtainWifiStationDevicesCommand(Context context) {
        super(context);
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ ObtainWifiStationDevicesCommand Step " + currentStep);

        try {
            // The manager returns a raw Map, so its element types are not checked here.
            Map wifiDevices = WifiDeviceManager.getSharedInstance().getWifiStationDevices();

            if (wifiDevices != null) {
                mExtraData = new GetWifiStationDevicesResponse();
                mExtraData.setCode(1);
                // Only the map's values are kept, copied into a new ArrayList. The keys are
                // dropped, and the list order follows the map's iteration order; an empty map
                // yields an empty list with code 1.
                mExtraData.setData(new ArrayList<>(wifiDevices.values()));
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.error("Unable to get router id.");
                // A null map sets STATE_ERROR without assigning mExtraData, so the field keeps its
                // earlier value.
                mState = ActionController.State.STATE_ERROR;
            }
        } catch (Throwable deException) {
            BaseCloudcheckLogger.error("Unable to get station devices | " + deException.getMessage());
            // A response already in the field is reused with code 0. Otherwise a new empty one is
            // created so the failure still carries a code.
            if (mExtraData == null) {
                mExtraData = new GetWifiStationDevicesResponse();
            }
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- ObtainWifiStationDevicesCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS;
    }

    @Override
    public int getStepsToExecute() {
        // The whole query fits in a single step.
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}
