/*
 * Response for guest network settings: enable flag, allowed maximum, password, and SSID names and
 * BSSIDs for both bands, all as strings. A callback receives the status code and this object, and
 * the URL joins the default device URL with a resource path.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import device.helper.DeviceHelper;

public class GetGuestSSIDRsp extends GatewayResponse {
    public String allowmax;
    public String bssid;
    public String bssid5G;
    public String enable;
    public String pswd;
    public String ssidName;
    public String ssidName5G;

    public interface Callback  {
        void onResponse(int statusCode, GetGuestSSIDRsp getGuestSSIDRsp);
    }

    public String getGuestSsidUrl(Context context) {
        return DeviceHelper.getDefaultDeviceUrl(context) + context.getString(R.string.api_getGuestSSID);
    }

}
