/*
 * Response carrying one status string, with a URL built from the default device URL and a resource
 * path. toString prints only status, so status "1" gives GetBandSteeringStatusRsp[status: 1]
 * without errCode or errMsg.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetBandSteeringStatusRsp extends GatewayResponse {
    public String status;

    public interface Callback  {
        void onResponse(int statusCode, GetBandSteeringStatusRsp getBandSteeringStatusRsp);
    }

    public String getBandSteeringStatusUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getBandSteeringStatus);
    }

    @Override
    public String toString() {
        return "GetBandSteeringStatusRsp[status: " + status + "]";
    }
}
