package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Both fields are tagged Expose, like the request fields.
 */
public class FirewallLevel implements Serializable {
    @Expose
    public String desc;
    @Expose
    public String name;
}
