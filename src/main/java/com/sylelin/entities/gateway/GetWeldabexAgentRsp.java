/*
 * Response carrying one enable string, with a callback taking the status code and this object, and
 * a URL made from the default device URL and a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetWeldabexAgentRsp extends GatewayResponse {
    public String enable;

    public interface Callback  {
        void onResponse(int statusCode, GetWeldabexAgentRsp getWeldabexAgentRsp);
    }

    public String getWeldabexAgentUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getWeldabexAgent);
    }

}
