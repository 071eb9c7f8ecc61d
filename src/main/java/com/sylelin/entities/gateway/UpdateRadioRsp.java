/*
 * Response type whose Callback reports a return code with the response, and whose getUrl targets
 * one band.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateRadioRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateRadioRsp rsp);
    }

    /**
     * Passes band as a format argument to the api_updateRadio resource and appends the result to
     * the default device URL.
     */
    public String getUrl(Context context, String band) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateRadio, band);
    }
}
