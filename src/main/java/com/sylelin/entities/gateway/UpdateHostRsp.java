/*
 * Response type whose Callback reports a return code with the response, and whose getUrl targets a
 * single host.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateHostRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateHostRsp rsp);

    }

    /**
     * Passes mac as a format argument to the api_updateHost resource, then appends the result to
     * the default device URL.
     */
    public String getUrl(Context context, String mac) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateHost, mac);
    }
}
