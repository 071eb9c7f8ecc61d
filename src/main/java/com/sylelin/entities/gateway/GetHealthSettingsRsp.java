/*
 * Response carrying one rssiThre string, with a callback taking the status code and this object,
 * and a URL built from the default device URL plus a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetHealthSettingsRsp extends GatewayResponse {
    public String rssiThre;

    public interface Callback  {
        void onResponse(int statusCode, GetHealthSettingsRsp getHealthSettingsRsp);
    }

    public String getHealthSettingsUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getHealthSettings);
    }

}
