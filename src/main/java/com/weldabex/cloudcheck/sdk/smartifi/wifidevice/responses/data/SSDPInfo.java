/*
 * Carries one SSDP scan entry, a BSSID and a host that Gson maps to the "BSSID" and "host" keys,
 * and turns single entries or lists of entries into JSON text.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SSDPInfo {

    @SerializedName("BSSID")
    String bssid;

    @SerializedName("host")
    String host;

    public SSDPInfo(String bssid, String host) {
        this.bssid = bssid;
        this.host = host;
    }

    public String getBssid() {
        return bssid;
    }

    public String getHost() {
        return host;
    }


    /**
     * Each element is first turned into its own JSON text, so Gson writes the outer list as an
     * array of strings with escaped quotes; the replaceAll then removes every backslash in the
     * result, including any inside a host or BSSID value. An empty list gives "[]".
     */
    public static String arrayToJson(ArrayList<SSDPInfo> list) {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            temp.add(toJson(list.get(i)));
        }

        String json = new Gson().toJson(temp);
        json = json.replaceAll("\\\\", "");
        return json;
    }

    public static String toJson(SSDPInfo SSDPInfo) {
        String json = new Gson().toJson(SSDPInfo);
        return json;
    }
}
