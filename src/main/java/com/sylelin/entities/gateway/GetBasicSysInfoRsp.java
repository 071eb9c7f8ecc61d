/*
 * Adds a static URL builder to BasicSysInfo. A null context yields an empty string instead of a
 * URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetBasicSysInfoRsp extends BasicSysInfo {
    public static String getBasicSysInfoUrl(Context context) {
        return context == null ? "" : DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getBasicSysInfo);
    }
}
