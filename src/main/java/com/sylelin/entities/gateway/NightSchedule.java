/*
 * Serializable start, end and repeat strings, all exposed; same shape as Schedule but without its
 * toString.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NightSchedule implements Serializable {
    @Expose
    public String start;
    @Expose
    public String end;
    @Expose
    public String repeat;
}
