/*
 * Response type whose Callback reports a return code with the response, and whose getUrl forms the
 * endpoint.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateGuestSSIDRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateGuestSSIDRsp rsp);
    }

    /**
     * Appends the api_updateGuestSSID string resource to the default device URL; a null context
     * throws.
     */
    public String getUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateGuestSSID);
    }
}
