/*
 * Adds a result callback to CMVersion, and a full URL made by prefixing CMVersion's relative
 * resource path with the default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import device.helper.DeviceHelper;

public class GetCMVersionRsp extends CMVersion {

    public interface Callback  {
        void onResponse(int statusCode, GetCMVersionRsp getCMVersionRsp);
    }

    public String getCmVersionFullUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + CMVersion.getCmVersionUrl(context);
    }
}
