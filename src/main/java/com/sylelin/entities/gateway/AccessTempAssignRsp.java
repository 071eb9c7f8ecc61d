/*
 * Response for the assign call, with a callback receiving the status code and this object. Its URL
 * method appends a string resource path to the default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class AccessTempAssignRsp extends GatewayResponse {

    public interface Callback  {
        void onResponse(int statusCode, AccessTempAssignRsp accessTempAssignRsp);
    }

    public String getAccessTempAssignUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_accessTempAssign);
    }

}
