package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

public class KwdFilterRule implements Serializable {
    /**
     * A rule here is just a single keyword string.
     */
    @a_2
    public String   kwdName;
}
