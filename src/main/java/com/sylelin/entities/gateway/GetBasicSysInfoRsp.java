package com.sylelin.entities.gateway;

import android.content.Context;

import res.ApiStrings;

import device.helper.DeviceHelper;

public class GetBasicSysInfoRsp extends BasicSysInfo {
    /**
     * A null context yields "" instead of a URL.
     */
    public static String getBasicSysInfoUrl(Context context) {
        return context == null ? "" : DeviceHelper.getDefaultDeviceUrl(context) + context.getString(ApiStrings.api_getBasicSysInfo);
    }
}
