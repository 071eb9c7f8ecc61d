package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so adding, removing or retyping a field changes
 * the computed one.
 */
public class SrvFilterRule implements Serializable {

    @a_2
    public String appName;
    @a_2
    public String protocol;
    @a_2
    public String port_start;
    @a_2
    public String port_end;
    @a_2
    public String managed;

}
