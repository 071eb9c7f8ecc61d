package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

import java.util.List;

public class UpdateHostsInfoReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;
    /**
     * Hosts_List keeps its underscore and capital letter, so renaming it changes the field name.
     */
    @a_2
    public List<Host> Hosts_List;
}
