/*
 * Response type whose Callback receives a return code with the response, and whose getUrl builds
 * the endpoint.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateAtfConfRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateAtfConfRsp rsp);
    }

    /**
     * Appends the api_updateAtf string resource directly to the default device URL, with no
     * separator added.
     */
    public String getUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateAtf);
    }
}
