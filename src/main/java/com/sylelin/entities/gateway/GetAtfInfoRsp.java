/*
 * Response holding a list of AtfInfo entries, with a callback receiving the status code and this
 * object, and a URL built from the default device URL plus a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

import device.helper.DeviceHelper;

public class GetAtfInfoRsp extends GatewayResponse {
    public List<AtfInfo> confATFs;

    public interface Callback  {
        void onResponse(int statusCode, GetAtfInfoRsp getAtfInfoRsp);
    }

    public String getAtfInfoUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getAtfInfo);
    }

}
