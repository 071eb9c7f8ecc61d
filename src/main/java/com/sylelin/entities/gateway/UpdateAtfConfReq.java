package com.sylelin.entities.gateway;

import f3.a_2;

import java.util.List;

/**
 * confATFs may be null or empty, since nothing here requires an entry.
 */
public class UpdateAtfConfReq extends GatewayRequest {

    @a_2
    public List<AtfInfo> confATFs;
}
