/*
 * Response type whose Callback reports a return code with the response, and whose getUrl forms the
 * endpoint.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateUtc8TimeStampRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateUtc8TimeStampRsp rsp);
    }

    /**
     * Appends the api_updateUtc8TimeStamp resource to the default device URL, with no separator
     * added.
     */
    public String getUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateUtc8TimeStamp);
    }
}
