package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayRequest;

import device.helper.RetainedLabel;
import f3.a_2;
import f3.c_2;

/**
 * The booleans default to false unless set; only version carries the "must" label.
 */
public class LocalUpgradeReq extends GatewayRequest {
    @a_2
    public boolean autoReboot;

    @a_2
    public boolean enable;

    @RetainedLabel("must")
    @a_2
    public String version;

    @a_2
    @c_2("download_link")
    public String downloadLink;

    @a_2
    public String filename;
}
