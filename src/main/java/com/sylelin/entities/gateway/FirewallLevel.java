package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * Both fields are tagged a_2, like the request fields.
 */
public class FirewallLevel implements Serializable {
    @a_2
    public String desc;
    @a_2
    public String name;
}
