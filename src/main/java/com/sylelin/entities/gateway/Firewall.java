package com.sylelin.entities.gateway;

import f3.c_2;

import java.io.Serializable;

/**
 * Each filter carries a c_2 key starting with a capital letter.
 */
public class Firewall implements Serializable {
    @c_2("KwdFilter")
    public KwdFilter kwdFilter;
    @c_2("SrvFilter")
    public SrvFilter srvFilter;
    @c_2("TimeFilter")
    public TimeFilter timeFilter;
}
