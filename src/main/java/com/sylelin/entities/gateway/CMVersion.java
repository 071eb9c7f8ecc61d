/*
 * Version fields of a device. The static helper returns only the relative path from resources, and
 * GetCMVersionRsp prefixes that path with the default device URL.
 */
package com.sylelin.entities.gateway;

import android.content.Context;

import com.tallaren.gateway.R;

public class CMVersion extends GatewayResponse {
    public String ApiVersion;
    public String HwVersion;
    public String SerialNum;
    public String SoftwareVersion;
    public String modelName;
    public String vendorName;

    protected static String getCmVersionUrl(Context context) {
        return context.getString(R.string.api_getCmVersion);
    }

}
