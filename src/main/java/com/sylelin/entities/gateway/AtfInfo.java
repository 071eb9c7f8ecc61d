package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * Serializable, so it can be passed whole wherever Serializable is required.
 */
public class AtfInfo implements Serializable {
    @a_2
    public String band;
    @a_2
    public String enable;
    @a_2
    public String id;
}
