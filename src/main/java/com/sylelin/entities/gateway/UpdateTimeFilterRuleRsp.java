/*
 * Response type whose Callback reports a return code with the response, and whose getUrl targets
 * one client's rules.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class UpdateTimeFilterRuleRsp extends GatewayResponse {

    public interface Callback {

        void onResult(int retCode, UpdateTimeFilterRuleRsp rsp);
    }

    /**
     * Passes mac as a format argument to the api_updateTimeFilterRules resource and appends the
     * result to the default device URL; context must not be null.
     */
    public String getUrl(Context context, String mac) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_updateTimeFilterRules, mac);
    }
}
