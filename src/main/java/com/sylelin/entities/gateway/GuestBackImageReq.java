/*
 * Request with a single exposed string field, backimgbase64.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

public class GuestBackImageReq extends GatewayRequest {
    @Expose
    public String     backimgbase64;
}
