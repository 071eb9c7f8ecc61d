/*
 * Response for the reboot call, with a result callback taking the status code and this object, and
 * a URL made from the default device URL plus a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class CMRebootRsp extends GatewayResponse {

    public interface Callback  {
        void onResult(int statusCode, CMRebootRsp cmRebootRsp);
    }

    public String getRebootUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_reboot);
    }

}
