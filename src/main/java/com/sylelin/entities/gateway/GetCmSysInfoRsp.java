/*
 * Builds the full URL by prefixing CmSysInfo's relative resource path with the default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import device.helper.DeviceHelper;

public class GetCmSysInfoRsp extends CmSysInfo {
    public static String getCmSysInfoFullUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + CmSysInfo.getCmSysInfoUrl(context);
    }

}
