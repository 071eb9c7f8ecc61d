package com.weldabex.cloudcheck.wifi;

/**
 * Vendor and model type that a router's web console reports.
 */
public class RouterModel {

    /**
     * Returned when a console doesn't recognise the router; compared by identity.
     */
    public static final RouterModel UNKNOWN_ROUTER_MODEL = new RouterModel("UNKNOWN", "UNKNOWN");

    private final String vendor;
    private final String type;

    public RouterModel(String vendor, String type) {
        this.vendor = vendor;
        this.type = type;
    }

    public String getVendor() {
        return vendor;
    }

    public String getType() {
        return type;
    }
}
