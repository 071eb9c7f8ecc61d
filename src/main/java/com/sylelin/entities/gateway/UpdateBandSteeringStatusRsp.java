/*
 * Response type whose Callback reports a return code and the response, and which builds its own
 * request URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateBandSteeringStatusRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateBandSteeringStatusRsp rsp);
    }

    /**
     * Plain concatenation of the default device URL and the api_updateBandSteeringStatus resource;
     * context must not be null.
     */
    public String getUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateBandSteeringStatus);
    }
}
