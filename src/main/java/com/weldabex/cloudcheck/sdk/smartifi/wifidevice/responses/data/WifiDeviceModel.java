package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import json.ApiClient;
import json.InvalidJsonException;

import jsonannotations.JsonFieldName;

import java.io.Serializable;

public class WifiDeviceModel implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1632470359324365385L;

    public static final transient String UNKNOWN = "unknown";

    @JsonFieldName("firmver")
    private String mFirmwareVersion;

    @JsonFieldName("wifiDriverVersion")
    private String mWifiDriverVersion;

    @JsonFieldName("model")
    private String mFullModelName;


    public WifiDeviceModel(String firmwareVersion, String wifiDriverVersion, String fullModelName) {
        mFirmwareVersion = firmwareVersion;
        mWifiDriverVersion = wifiDriverVersion;
        mFullModelName = fullModelName;
    }

    /**
     * Logs at debug level and returns null on malformed JSON, so callers must check for null.
     */
    public static WifiDeviceModel fromJson(String wifiDeviceSystemInfoJson) {
        WifiDeviceModel wifiDeviceModel;
        try {
            ApiClient apiClient = new ApiClient();
            wifiDeviceModel = apiClient.fromJson(wifiDeviceSystemInfoJson, WifiDeviceModel.class);
        } catch (InvalidJsonException e) {
            BaseCloudcheckLogger.debug("Invalid json format.");
            wifiDeviceModel = null;
        }
        return wifiDeviceModel;
    }

    public static String toJson(WifiDeviceModel model) {
        ApiClient apiClient = new ApiClient();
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
     * Returns the text after the first space, so "Vendor Model A" gives "Model A". Returns unknown
     * when the name is null or has no space.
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
     * Returns the text before the first space, or the whole string when there is no space. A
     * leading space gives an empty vendor. Returns unknown only when the name is null.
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
