package com.sylelin.entities.gateway.firmware;

import com.sylelin.entities.gateway.GatewayResponse;

import f3.c_2;

/**
 * Latest firmware answer with version, download link and filename as plain strings.
 */
public class LatestRsp extends GatewayResponse {
    public String version;
    @c_2("download_link")
    public String downloadLink;
    public String filename;
}
