/*
 * Response adding no fields to GatewayResponse; it renders the inherited toString inside a
 * labelled wrapper and builds the request URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class ReloadRsp extends GatewayResponse {
    @Override
    public String toString() {
        // The inherited text sits on its own line between ReloadRsp[ and a closing bracket.
        return "ReloadRsp[\n" +
                  super.toString() +
                  "\n]";
    }

    public static interface Callback {
        void onResult(int code, ReloadRsp obj);
    }

    public String getReloadUrl(Context context) {
        String path = null;
        path = DeviceHelper.getDefaultDeviceUrl(context)
                  + context.getString(R.string.api_reload);
        return path;
    }
}
