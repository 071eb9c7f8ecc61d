package com.sylelin.entities.gateway.firmware;

import f3.c_2;

import java.io.Serializable;

/**
 * created is a raw long and status a raw string, not an enum.
 */
public class Recent implements Serializable {
    @c_2("id")
    public String upgradeId;
    public long created;
    public String status;
}
