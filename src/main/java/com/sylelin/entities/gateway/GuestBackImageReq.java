package com.sylelin.entities.gateway;

import f3.a_2;

public class GuestBackImageReq extends GatewayRequest {
    /**
     * Base64 grows the payload by about a third, e.g. a 300 KB image becomes about 400 KB of text.
     */
    @a_2
    public String     backimgbase64;
}
