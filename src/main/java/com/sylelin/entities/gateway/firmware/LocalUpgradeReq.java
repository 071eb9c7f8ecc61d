/*
 * Gateway request asking for a local firmware upgrade with a version, download link and filename,
 * plus reboot and enable switches.
 */
package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayRequest;

import device.helper.RetainedLabel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalUpgradeReq extends GatewayRequest {
    /**
     * Every field carries Expose, so a Gson instance built to require Expose writes all five
     * fields, with downloadLink sent as download_link.
     */
    @Expose
    public boolean autoReboot;

    @Expose
    public boolean enable;

    /**
     * Version is the only field carrying the label must.
     */
    @RetainedLabel("must")
    @Expose
    public String version;

    @Expose
    @SerializedName("download_link")
    public String downloadLink;

    @Expose
    public String filename;
}
