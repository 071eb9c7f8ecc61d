/*
 * Describes a Wi-Fi device's firmware version, driver version and full model string, which Gson
 * reads and writes under the "firmver", "wifiDriverVersion" and "model" keys. fromJson turns
 * malformed input into null after a debug log. The vendor and model names are derived on each call
 * by splitting the full model string at its first space.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiDeviceModel implements Serializable {

    private static final long serialVersionUID = 1632470359324365385L;

    public static final transient String UNKNOWN = "unknown";

    @SerializedName("firmver")
    private String mFirmwareVersion;

    @SerializedName("wifiDriverVersion")
    private String mWifiDriverVersion;

    @SerializedName("model")
    private String mFullModelName;


    public WifiDeviceModel(String firmwareVersion, String wifiDriverVersion, String fullModelName) {
        mFirmwareVersion = firmwareVersion;
        mWifiDriverVersion = wifiDriverVersion;
        mFullModelName = fullModelName;
    }

    /**
     * Callers must check the result for null, because a JsonSyntaxException is logged and not
     * rethrown.
     */
    public static WifiDeviceModel fromJson(String wifiDeviceSystemInfoJson) {
        WifiDeviceModel wifiDeviceModel;
        try {
            Gson apiClient = new Gson();
            wifiDeviceModel = apiClient.fromJson(wifiDeviceSystemInfoJson, WifiDeviceModel.class);
        } catch (JsonSyntaxException e) {
            BaseCloudcheckLogger.debug("Invalid json format.");
            wifiDeviceModel = null;
        }
        return wifiDeviceModel;
    }

    public static String toJson(WifiDeviceModel model) {
        Gson apiClient = new Gson();
        String json = apiClient.toJson(model);
        return json;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getWifiDriverVersion() {
        return mWifiDriverVersion;
    }
    public String getFullModelName() {
        return mFullModelName;
    }

    /**
     * With limit 2 the split stops at the first space, so "Vendor Model X" gives ["Vendor", "Model
     * X"] and the model keeps its inner spaces; a string with no space yields one part and so
     * UNKNOWN.
     */
    public String getModelName() {
        if (mFullModelName != null) {
            String[] parts = mFullModelName.split(" ", 2);

            if (parts != null && parts.length == 2) {
                return parts[1];
            }
        }

        return UNKNOWN;
    }

    /**
     * Returns the text before the first space, or the whole string when it has none, so "Vendor"
     * alone returns "Vendor"; split always yields at least one part, so only a null full model
     * gives UNKNOWN.
     */
    public String getVendorName() {
        if (mFullModelName != null) {
            String[] parts = mFullModelName.split(" ", 2);

            if (parts != null && parts.length > 0) {
                return parts[0];
            }
        }

        return UNKNOWN;
    }
}
