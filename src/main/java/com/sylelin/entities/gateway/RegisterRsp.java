/*
 * Holds the token returned on registration and builds the request URL from the default device URL
 * plus a string resource.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class RegisterRsp extends GatewayResponse {
    public String token;

    @Override
    public String toString() {
        // With token abc the output is RegisterRsp[, then the inherited toString, then token: abc
        // and a closing bracket, each on its own line.
        return "RegisterRsp[\n" +
                  super.toString() +
                  "\ntoken: " + token + "\n" +
                  "]";
    }

    public static interface Callback {
    }

    public String getRegisterUrl(Context context) {
        String path = null;
        path = DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_register);
        return path;
    }
}
