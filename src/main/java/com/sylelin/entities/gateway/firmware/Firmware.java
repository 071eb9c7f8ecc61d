package com.sylelin.entities.gateway.firmware;

import f3.c_2;

import java.io.Serializable;

/**
 * Carries the same three fields as LatestRsp, but without the GatewayResponse base.
 */
public class Firmware implements Serializable {
    public String version;
    @c_2("download_link")
    public String downloadLink;
    public String filename;
}
