/*
 * Holds the list of SSDP entries that Gson reads from or writes to the "agentsScanner" key; the
 * getter returns the same list reference the constructor received.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgentsScannerResult {

    @SerializedName("agentsScanner")
    private ArrayList<SSDPInfo> agentsScanner;

    public AgentsScannerResult(ArrayList<SSDPInfo> agentsScanner) {
        this.agentsScanner = agentsScanner;
    }

    public ArrayList<SSDPInfo> getAgentsScanner() {
        return agentsScanner;
    }
}
