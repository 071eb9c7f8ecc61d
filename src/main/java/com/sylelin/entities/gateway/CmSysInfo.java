/*
 * Holds data rates, gateway, IP list, lease, MAC, network access and subnet mask as strings. The
 * static helper returns only the relative resource path, which GetCmSysInfoRsp prefixes with the
 * default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

import java.util.List;

public class CmSysInfo extends GatewayResponse {
    public String DsDataRate;
    public String UsDataRate;
    public String gw;
    public List<String> ip;
    public String lease;
    public String macAddr;
    public String ntAccess;
    public String subMask;

    protected static String getCmSysInfoUrl(Context context) {
        return context.getString(R.string.api_getCmSysInfo);
    }

}
