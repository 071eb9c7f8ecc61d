package com.sylelin.entities.gateway;

import f3.c_2;
import f3.a_2;

/**
 * secuMode is paired with the annotation string "SecuMode", which differs in case. All flags,
 * including enable, wlsEnable, visible and wmm, are strings and are not interpreted here.
 */
public class UpdateSSIDReq extends GatewayRequest {

    @a_2
    @c_2("_method")
    public String method;

    @a_2
    public String band;
    @a_2
    public String ssidName;
    @a_2
    public String passPhrase;
    @a_2
    public String wmm;
    @a_2
    public String guest;
    @a_2
    public String enable;
    @a_2
    public String wlsEnable;
    @a_2
    public String visible;
    @a_2
    public String authMode;
    @a_2
    public String encryptType;
    @a_2
    public String wlswpsOnOff;
    @a_2
    @c_2("SecuMode")
    public String secuMode;
    @a_2
    public String syncPassphrase;
}
