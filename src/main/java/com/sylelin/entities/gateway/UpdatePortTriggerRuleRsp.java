/*
 * Response type whose Callback reports a return code with the response; a static getUrl builds the
 * endpoint without needing an instance.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdatePortTriggerRuleRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdatePortTriggerRuleRsp rsp);
    }

    /**
     * Returns an empty string when context is null; otherwise the default device URL followed by
     * the api_updatePortTrigger resource.
     */
    public static String getUrl(Context context) {
        return context != null ? DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updatePortTrigger) : "";
    }
}
