package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

import java.util.List;

/**
 * All radio settings are strings. ssid_list nests SSID objects. band is sent in the body, and
 * UpdateRadioRsp.getUrl also takes a band argument.
 */
public class UpdateRadioReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    @a_2
    public String wlsOnOff;
    @a_2
    public String wlsChannel;
    @a_2
    public String wlsMode;
    @a_2
    public String n_bandwidth;
    @a_2
    public String wlsDfsOnOff;
    @a_2
    public String band;
    @a_2
    public List<SSID> ssid_list;
}
