/*
 * Response listing allowed channels. Its URL method formats the resource string with the
 * deviceGroup argument, then appends the result to the default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetAllowChannelsRsp extends GatewayResponse {
    public List<AllowChannel> allowChannels;

    public interface Callback  {
        void onResponse(int statusCode, GetAllowChannelsRsp getAllowChannelsRsp);
    }

    public String getAllowChannelsUrl(Context context, String deviceGroup) {
         return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getAllowChannels, deviceGroup);
    }

}
