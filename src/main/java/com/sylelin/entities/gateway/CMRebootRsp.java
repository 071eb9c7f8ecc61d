package com.sylelin.entities.gateway;

import android.content.Context;

import res.ApiStrings;

import device.helper.DeviceHelper;

public class CMRebootRsp extends GatewayResponse {

    /**
     * Status code and parsed body arrive together in one call.
     */
    public interface Callback  {
        void onResponse(int statusCode, CMRebootRsp cmRebootRsp);
    }

    /**
     * Device base URL followed by the reboot path from resources.
     */
    public String getRebootUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(ApiStrings.api_reboot);
    }

}
