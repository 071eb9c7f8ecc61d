/*
 * Response for the status call, with status and timeleft kept as strings. A callback receives the
 * status code and this object, and the URL joins the default device URL with a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class AccessTempStatusRsp extends GatewayResponse {
    public String status;
    public String timeleft;

    public interface Callback  {
        void onResponse(int statusCode, AccessTempStatusRsp accessTempStatusRsp);
    }

    public String getAccessTempStatusUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_accessTempStatus);
    }

}
